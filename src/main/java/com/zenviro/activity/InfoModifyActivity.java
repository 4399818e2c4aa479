/*
 * Lets a signed-in user edit and resubmit profile data. On creation it shows a progress dialog and
 * asks LoginPresenter to log in again with the stored credentials, so onSucLogin can fill the
 * form. At the same time it fetches the group, title and degree lists, whose names feed bottom
 * wheel pickers, and runs a permission check on a worker thread. Pickers and the date dialog write
 * both the shown text and the matching id or date fields. On submit the fields are checked one at
 * a time and ids are looked up again from the shown names. If the permission result allows it, the
 * data goes to the server, and the screen closes on success.
 */
package com.zenviro.activity;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.zenviro.R;
import com.zenviro.application.MyApplication;
import com.zenviro.bean.GetDegreeList;
import com.zenviro.bean.GetZhiCheng;
import com.zenviro.bean.GroupListInfo;
import com.zenviro.bean.GroupsBean;
import com.zenviro.bean.IsAllowInfo;
import com.zenviro.bean.Profile;
import com.zenviro.bean.Register;
import com.zenviro.bean.ZhiChengsBean;
import com.zenviro.http.GetIsAllow;
import com.zenviro.http.retrofit.ResponseInfoApi;
import com.zenviro.http.retrofit.RetrofitUtil;
import com.zenviro.interf.CallBack;
import com.zenviro.presenter.LoginPresenter;
import com.zenviro.utils.PickUtil;
import com.zenviro.utils.ProgressDialogUtils;
import com.zenviro.utils.RegexUtils;
import com.zenviro.utils.ToastUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements LogincallBack so the presenter's login result lands in onSucLogin or onErrorLogin.
 */
public class InfoModifyActivity extends BaseActivity implements View.OnClickListener, CallBack.LogincallBack {

    private EditText Birth;
    private EditText phoneNum;
    private EditText workPhone;
    private EditText Email;
    private EditText IDcard;
    private EditText WorkPlace;
    private EditText usename;
    private RadioButton male;
    private RadioButton female;
    /**
     * Birth date as sent to the server: set raw from the profile in onSucLogin, and as yyyy-MM-dd
     * by the date dialog; the Birth field itself may also carry a label prefix.
     */
    private String mBirth;
    private int sex;
    private String old;
    private Button submit_bt;
    private Context mContext;
    private DatePickerDialog dialog;
    /**
     * Written by getIsAllowThread and read on submit; volatile so the UI thread sees the worker's
     * write. It stays null until that request returns.
     */
    private volatile IsAllowInfo isAllow;
    private TextView Education;
    /**
     * Degree id sent on submit; 0 until a picker choice or a name match in checkChangeInformation
     * sets it.
     */
    private int degree_id;
    private String mGroupId;
    private ImageView icon_back;
    private String mZhiChengId;
    private TextView department;
    private TextView grades;
    /**
     * Group name used to find mGroupId on submit; taken from the profile and replaced whenever a
     * group is picked.
     */
    private String oldUsergroup;
    private List<String> data_list = new ArrayList<>();
    private List<String> dalist = new ArrayList<>();
    /**
     * Title names for the picker, filled in the same order as zhiChengIbfoList so a picker index
     * selects the matching bean.
     */
    private List<String> mZhichenglist = new ArrayList<>();
    private List<ZhiChengsBean> zhiChengIbfoList = new ArrayList<>();
    private List<String> depar = new ArrayList<>();
    /**
     * Group names for the picker, parallel to mGrouplist in the same way.
     */
    private List<String> grouplist = new ArrayList<>();
    private List<GroupsBean> mGrouplist = new ArrayList<>();
    /**
     * Degree names for the picker, parallel to DegreeInfoList.
     */
    private List<String> mDegreelist = new ArrayList<>();
    List<GetDegreeList.GroupInfoListBean> DegreeInfoList = new ArrayList<>();
    private LoginPresenter loginPresenter = null;
    // 保存日期选择器选中的时间
    private Calendar calendar = Calendar.getInstance();


    /*
     * 按 yyyy年MM月dd日 格式返回日期
     */
    public static String getStringDateShort(Date date) {

        return new SimpleDateFormat("yyyy年MM月dd日").format(date);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_infomodify_nj);
        mContext = this;
        initView();
        loginPresenter = new LoginPresenter(this, this);
        // The presenter must exist before loadDatas runs, because loadDatas calls login on it.
        loadDatas();
    }

    private void initView() {
        // Closed by the first group or degree list reply, or by a degree list failure; the title
        // list does not touch it.
        ProgressDialogUtils.showprogressDialog(InfoModifyActivity.this);
        TextView tx = (TextView) findViewById(R.id.titie);
        tx.setText("个人信息修改");
        submit_bt = (Button) this.findViewById(R.id.submit_bt);
        usename = (EditText) this.findViewById(R.id.useID);
        Email = (EditText) this.findViewById(R.id.Email);
        phoneNum = (EditText) this.findViewById(R.id.phoneNum);
        IDcard = (EditText) this.findViewById(R.id.idcard);
        department = (TextView) this.findViewById(R.id.department);
        grades = (TextView) this.findViewById(R.id.grades);
        male = (RadioButton) this.findViewById(R.id.male);
        female = (RadioButton) this.findViewById(R.id.female);
        WorkPlace = (EditText) this.findViewById(R.id.WorkPlace);
        Birth = (EditText) this.findViewById(R.id.Birth);
        Education = (TextView) this.findViewById(R.id.Education);
        Birth.setClickable(true);
        // Not focusable by touch, so a tap reaches onClick and opens the date dialog instead of
        // the keyboard.
        Birth.setFocusableInTouchMode(false);
        Birth.setOnClickListener(this);
        workPhone = (EditText) this.findViewById(R.id.workphone);

        submit_bt.setOnClickListener(this);
        Education.setOnClickListener(this);
        grades.setOnClickListener(this);
        department.setOnClickListener(this);
        icon_back = (ImageView) this.findViewById(R.id.icon_back);
        icon_back.setVisibility(View.VISIBLE);
        icon_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    /**
     * Login runs only when a stored user exists; the three list fetches and the permission thread
     * start either way. Each request is asynchronous, so replies can arrive in any order and after
     * the user has begun editing.
     */
    public void loadDatas() {
        if (MyApplication.myUser != null) {
            loginPresenter.login(MyApplication.myUser.getUserID(), MyApplication.myUser.getPassword());
        }
            GetGroupList();
            getZhiChengList();
            GetDegreeLists();
            new getIsAllowThread().start();

    }

    //返回得到的单位list信息
    private void GetGroupList() {
        // Entries are appended and never cleared; names go into grouplist in bean order so picker
        // indexes match mGrouplist.
        RetrofitUtil.getRetrofitInstance().create(ResponseInfoApi.class).GetGroupName("GetGroupName").enqueue(new Callback<GroupListInfo>() {
            @Override
            public void onResponse(Call<GroupListInfo> call, Response<GroupListInfo> response) {
                ProgressDialogUtils.dismissProgressDialog();
                GroupListInfo body = response.body();
                // A null body or null group list leaves both lists empty, which the department
                // picker then reports with a toast.
                if (body != null && body.getGroups()!=null){
                    List<GroupsBean> groups = body.getGroups();
                    mGrouplist.addAll(groups);
                    for (int i = 0; i < groups.size(); i++) {
                        GroupsBean groupsBean = groups.get(i);
                        grouplist.add(groupsBean.getUSER_GROUP_NAME());
                    }
                }
            }

            @Override
            public void onFailure(Call<GroupListInfo> call, Throwable t) {

            }
        });
    }

    private void getZhiChengList(){
        RetrofitUtil.getRetrofitInstance().create(ResponseInfoApi.class).GetZhiCheng("GetZhiCheng").enqueue(new Callback<GetZhiCheng>() {
            @Override
            public void onResponse(Call<GetZhiCheng> call, Response<GetZhiCheng> response) {
                GetZhiCheng zhichengInfo = response.body();
                // A null body or title list leaves the title picker with no entries.
                if (zhichengInfo!=null&&zhichengInfo.getZhiChengs()!=null){
                    List<ZhiChengsBean> zhiChengs = zhichengInfo.getZhiChengs();
                    zhiChengIbfoList.addAll(zhiChengs);
                    for (ZhiChengsBean zhiChengsBean : zhiChengs) {
                        mZhichenglist.add(zhiChengsBean.getUSER_TITLE_NAME());
                    }
                }
            }

            @Override
            public void onFailure(Call<GetZhiCheng> call, Throwable t) {

            }
        });
    }

    private void GetDegreeLists(){
        RetrofitUtil.getRetrofitInstance().create(ResponseInfoApi.class).GetDegreeList("GetDegreeList").enqueue(new Callback<GetDegreeList>() {
            @Override
            public void onResponse(Call<GetDegreeList> call, Response<GetDegreeList> response) {
                ProgressDialogUtils.dismissProgressDialog();
                GetDegreeList degreeList = response.body();
                // Names and beans are added in the same loop order so the picker index maps to the
                // right degree id.
                if (degreeList!=null&&degreeList.getGroupInfoList()!=null){
                    List<GetDegreeList.GroupInfoListBean> groupInfoList = degreeList.getGroupInfoList();
                    DegreeInfoList.addAll(groupInfoList);
                    for (int i = 0; i < groupInfoList.size(); i++) {
                        mDegreelist.add(groupInfoList.get(i).getDegree_name());
                    }
                }
            }

            @Override
            public void onFailure(Call<GetDegreeList> call, Throwable t) {
                ProgressDialogUtils.dismissProgressDialog();
            }
        });
    }
    @Override
    public void onSucLogin(Profile myUser, int code) {
        //usename
        usename.setText(myUser.getUsername());
        if (!TextUtils.isEmpty(myUser.getUsergroup())) {
            // UserGroup
            oldUsergroup = myUser.getUsergroup();
            old = myUser.getUsergroup();
            department.setText("部门:" + oldUsergroup);
        }
        if (!TextUtils.isEmpty(myUser.getUserMobile())) {// userMobile
            phoneNum.setText(myUser.getUserMobile());
        }
        if (!TextUtils.isEmpty(myUser.getUserDepart())) {// userDepart单位
            WorkPlace.setText(myUser.getUserDepart());
        }
        if (!TextUtils.isEmpty(myUser.getUserDegree())) {// userDegree
            Education.setText(myUser.getUserDegree());
        }
        if (!TextUtils.isEmpty(myUser.getUserIdCard())) {// useridcard
            IDcard.setText(myUser.getUserIdCard());

        }
        if (!TextUtils.isEmpty(myUser.getUserZhiWu())) {//职称
            grades.setText(myUser.getUserZhiWu());
        }
        if (!TextUtils.isEmpty(myUser.getUserEmail())) {//userEmail
            Email.setText(myUser.getUserEmail());
        } if (!TextUtils.isEmpty(myUser.getPhoneNo())) {//办公室电话
            workPhone.setText(myUser.getPhoneNo());
        }
        // Any value other than 0 or 1 leaves both buttons unchecked, which submit then rejects.
        if (myUser.getUserSex().equals("0")) {// userSex:0为女,1为男
            female.setChecked(true);
        }

        if (myUser.getUserSex().equals("1")) {
            male.setChecked(true);
        }
        if (!TextUtils.isEmpty(myUser.getUserDegree())) {
            Education.setText(myUser.getUserDegree());
        }
        // The field shows a label plus the date, while mBirth keeps the bare value that submit
        // actually sends.
        Birth.setText("出生年月日:" + myUser.getUserBrith());
        mBirth = myUser.getUserBrith();
    }

    @Override
    public void onErrorLogin(String error) {

    }
    /**
     * Reads trimmed text from every field, then validates in a fixed order and stops at the first
     * failure, so only one error shows at a time.
     */
    private void checkChangeInformation() {
        String userName = usename.getText().toString().trim();//姓名
        String email = Email.getText().toString().trim();//邮箱
        String phone = phoneNum.getText().toString().trim();//手机
        String idcard = IDcard.getText().toString().trim();//身份证
        String departments = department.getText().toString().trim();//部门
        String gradess = grades.getText().toString().trim();//职称
        String education = Education.getText().toString().trim();//学历
        String birth = Birth.getText().toString().trim();//出生日期
        String workPhoneString = workPhone.getText().toString().trim();//办公室电话
        String workPlaces = WorkPlace.getText().toString().trim();//单位

        if (TextUtils.isEmpty(education)) {
            ToastUtil.showToast("学历不能为空");
            Education.setError("学历不能为空");
            return;
        }
        if (TextUtils.isEmpty(workPhoneString)) {
            ToastUtil.showToast("办公室电话不能为空");
            workPhone.setError("办公室电话不能为空");
            return;
        }
        if (TextUtils.isEmpty(email)) {
            Email.setError("不能为空");
            return;
        }
        if (!RegexUtils.isEmail(email)) {//用户邮箱判断
            ToastUtil.showToast("邮箱格式有误");
            Email.setError("邮箱格式有误");
            return;
        }
        if (TextUtils.isEmpty(departments)) {//部门判断
            department.setError("部门不能为空");
            return;
        }

        if (TextUtils.isEmpty(workPlaces)) {//单位判断
            WorkPlace.setError("单位不能为空");
            return;
        }
        if (TextUtils.isEmpty(userName)) {
            usename.setError("姓名不能为空");
            return;
        }
        if (!male.isChecked() && !female.isChecked()) {
            ToastUtil.showToast("请选择性别");
            return;
        }
        if (TextUtils.isEmpty(birth)) {
            Birth.setError("出生日期不能为空");
            return;
        }
        // 判断手机号和格式错误
        if (TextUtils.isEmpty(phone)) {
            phoneNum.setError("手机号不能为空");
            return;
        } else if (!RegexUtils.isMobile(phone)) {//手机号正则表达式判断
            ToastUtil.showToast("手机号格式有误");
            phoneNum.setError("手机号格式有误");
            return;
        }
        if (TextUtils.isEmpty(idcard)) {// 用户身份证判断
            IDcard.setError("身份证号不能为空");
            return;
        } else if (!RegexUtils.isIDCard(idcard)) {//身份证正则表达式判断
            // When the number fails validation and ends in lowercase x, the toast asks for an
            // uppercase X instead of giving the generic message.
            if (idcard.endsWith("x")) {
                ToastUtil.showToast("格式有误,请输入大写的X");
            } else {
                ToastUtil.showToast("身份证号格式有误");
            }
            IDcard.setError("格式有误");
            return;
        }

        if (TextUtils.isEmpty(gradess)) {
            ToastUtil.showToast("职称不能为空");
            grades.setError("职称不能为空");
            return;

        }
        // Male maps to 1 and female to 0; if both were checked, female would win because it is
        // tested last.
        if (male.isChecked()) {
            sex = 1;
        }
        if (female.isChecked()) {
            sex = 0;
        }
        // The group id is looked up by the group name received at login or picked since. With
        // duplicate names, the last match wins.
        for (int i = 0; i < mGrouplist.size(); i++) {
            GroupsBean groupsBean = mGrouplist.get(i);
            if (groupsBean.getUSER_GROUP_NAME().equals(oldUsergroup)) {
                mGroupId = groupsBean.getUSER_GROUP_ID();
            }
        }
        // The degree and title ids are looked up by the names shown, received at login or picked since.
        for (int i = 0; i < DegreeInfoList.size(); i++) {
            // A name match overwrites any id the picker set; with no match the earlier id, or 0,
            // is kept.
            if (DegreeInfoList.get(i).getDegree_name().equals(education)) {
                degree_id = DegreeInfoList.get(i).getDegree_ID();
            }
        }
        for (int i = 0; i < zhiChengIbfoList.size(); i++) {
            // mZhiChengId stays null when neither the picker nor this match set it; InfoModify
            // then sends an empty string.
            if (zhiChengIbfoList.get(i).getUSER_TITLE_NAME().equals(gradess)) {
                mZhiChengId = zhiChengIbfoList.get(i).getUSER_TITLE_NM();
            }
        }


        // Without a stored user nothing is sent and no message appears. A permission result other
        // than the string true blocks sending and shows the server's message; if the check has not
        // returned yet, sending goes ahead.
        if (MyApplication.myUser!=null){
            if (isAllow!=null){
                if (isAllow.getIsAllow().equals("true")) {
                    InfoModify(userName,email,phone,idcard,mGroupId,mZhiChengId,sex,workPlaces,mBirth,degree_id,workPhoneString);
                }
                else {
                    ToastUtil.showToast(isAllow.getIsAllowMessage());
                }
            }else {
                InfoModify(userName,email,phone,idcard,mGroupId,mZhiChengId,sex,workPlaces,mBirth,degree_id,workPhoneString);
            }

        }

    }

    // 修改信息
    private void InfoModify(String userName, String email, String phone, String idcard, String mGroupId, String mZhiChengId, int sex, String workPlaces, String mBirth, int degree_id,String workPhoneString) {
        // Null ids become empty strings before they go into the request.
        if (mGroupId==null){
            mGroupId="";
        }if (mZhiChengId==null){
            mZhiChengId="";
        }
        // Arguments are positional and must keep this order. Unused fields go as empty strings,
        // and "update" selects modify rather than create. degree_id is still 0 if the degree shown
        // is none of the list's.
        RetrofitUtil.getRetrofitInstance().create(ResponseInfoApi.class).InfoModify("Register",MyApplication.myUser.getUserID(),userName,"",sex,phone,workPlaces
                ,idcard,email,mGroupId,"",degree_id,mBirth,"","",workPhoneString,"","","",mZhiChengId,"update","0").enqueue(new Callback<Register>() {

            @Override
            public void onResponse(Call<Register> call, Response<Register> response) {
                Register register = response.body();
                // Code 1 means success and closes the screen; any other code shows the server
                // message if there is one, and a null body shows nothing.
                if (register!=null){
                        if (register.getCode()==1){
                            ToastUtil.showToast("信息修改成功");
                            finish();
                        }else {
                            if (register.getMessage()!=null){
                                ToastUtil.showToast(register.getMessage());
                            }
                        }
                    }

            }
            @Override
            public void onFailure(Call<Register> call, Throwable t) {
                // Network or parse failures show a fixed failure toast and leave the form open for
                // another try.
                ToastUtil.showToast("信息修改失败");
            }
        });

    }


    /**
     * 校验输入框内容，reg 为空时只检查是否为空
     *
     * @param view 输入框
     * @param errorMessage 内容为空时的提示
     * @param reg 校验用的正则表达式
     * @return 合法时返回内容，否则返回 null
     */

    private String checkedContent(EditText view, String errorMessage,
                                  String reg) {
        // Returns the trimmed text, so surrounding spaces neither count as content nor reach the
        // pattern.
        String msg = view.getText().toString().trim();
        if (TextUtils.isEmpty(reg)) {
            // 空代表不验证正确性
            if (TextUtils.isEmpty(msg)) {
                Toast.makeText(InfoModifyActivity.this, errorMessage,
                        Toast.LENGTH_SHORT).show();
                return null;
            }
        } else {
            if (TextUtils.isEmpty(msg)) {
                Toast.makeText(InfoModifyActivity.this, errorMessage,
                        Toast.LENGTH_SHORT).show();
                return null;
            }
            // 通过正则表达式来验证内容是否合法
            Pattern pattern = Pattern.compile(reg);
            Matcher matcher = pattern.matcher(msg);
            if (!matcher.matches()) {
                // The failure toast names the field by its hint.
                Toast.makeText(InfoModifyActivity.this,
                        view.getHint() + "不和法", Toast.LENGTH_SHORT).show();
                return null;
            }
        }
        return msg;
    }

    /**
     * Runs the blocking permission request with the register key off the main thread and stores
     * its result in isAllow.
     */
    class getIsAllowThread extends Thread {
        @Override
        public void run() {
            super.run();
            isAllow = new GetIsAllow(InfoModifyActivity.this, "register").connect();
        }
    }
    @Override
    public void onClick(View v) {
        // Dispatches taps from the submit button, the birth field and the three picker fields
        // registered in initView.
        switch (v.getId()) {
            // 提交修改信息
            case R.id.submit_bt:
                checkChangeInformation();

                break;
            case R.id.Birth:
                // 设置时间
                dialog = new DatePickerDialog(
                        InfoModifyActivity.this,
                        new DatePickerDialog.OnDateSetListener() {

                            // 时间结果的返回
                            @Override
                            public void onDateSet(DatePicker view,
                                                  int year, int monthOfYear,
                                                  int dayOfMonth) {
                                // monthOfYear is zero-based like Calendar.MONTH, so it is stored
                                // unchanged; month 0 then prints as 01 when formatted below.
                                calendar.set(calendar.YEAR, year); // 对calendar设置为DatePicker得到的时间
                                calendar.set(Calendar.MONTH, monthOfYear);
                                calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                            }

                        }, calendar.get(Calendar.YEAR),
                        calendar.get(Calendar.MONTH),
                        calendar.get(Calendar.DAY_OF_MONTH));
                // 时间结果的确认事件
                dialog.setButton(DialogInterface.BUTTON_POSITIVE, "确认",
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                // This button replaces the picker's own, which hands the date to onDateSet.
                                ((DatePickerDialog) dialog).onClick(dialog, which);
                                Birth.setError(null);
                                // Formats the date onDateSet just stored; a pick with monthOfYear
                                // 0 and dayOfMonth 5 yields text ending in -01-05, which also
                                // replaces the labeled text from login.
                                mBirth = "" + DateFormat.format("yyyy-MM-dd", calendar);
                                Birth.setText(mBirth);
                            }

                        });
                dialog.show();
                break;
            case R.id.Education:
                // The cast works because the field is created as an ArrayList. The picked index
                // reads both the id and the name from the parallel degree lists.
                PickUtil.alertBottomWheelOption(this, (ArrayList<String>) mDegreelist, new PickUtil.OnWheelViewClick() {
                    @Override
                    public void onClick(View view, int postion) {
                        degree_id = DegreeInfoList.get(postion).getDegree_ID();
                        Education.setText(mDegreelist.get(postion));
                        Education.setTextColor(Color.parseColor("#000000"));
                    }
                });



                break;
            case R.id.department:
                // Opens only once the group list has arrived; otherwise a toast reports that it
                // could not be fetched.
                if (mGrouplist.size() > 0) {
                    PickUtil.alertBottomWheelOption(this, (ArrayList<String>) grouplist, new PickUtil.OnWheelViewClick() {
                        @Override
                        public void onClick(View view, int postion) {
                           // Sets the id and the name for the picked group; the name is used for
                           // the lookup on submit.
                           mGroupId = mGrouplist.get(postion).getUSER_GROUP_ID();
                           oldUsergroup = grouplist.get(postion);
                            department.setText(grouplist.get(postion));
                            department.setTextColor(Color.parseColor("#000000"));
                        }
                    });



                } else {
                    ToastUtil.showToast("获取单位信息失败");
                }
                break;
            // 职称选择
            case R.id.grades:
                // As with degrees, the index reads the title id and name from the parallel title
                // lists.
                PickUtil.alertBottomWheelOption(this, (ArrayList<String>) mZhichenglist, new PickUtil.OnWheelViewClick() {
                    @Override
                    public void onClick(View view, int postion) {
                        mZhiChengId = zhiChengIbfoList.get(postion).getUSER_TITLE_NM();
                        grades.setText(mZhichenglist.get(postion));
                        grades.setTextColor(Color.parseColor("#000000"));
                    }
                });
                break;
        }
    }

    /**
     * Shows a single-choice dialog with the first item preselected; choosing an item closes it,
     * copies the item into the field and clears the field's error. It also replaces the mContext
     * field with the given context.
     */
    private void showDiolog(final EditText et, String title, Context mContext,
                            final String[] items) {
        this.mContext = mContext;
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle(title);
        builder.setSingleChoiceItems(items, 0,
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        et.setText(items[which]);
                        et.setError(null);
                    }

                });
        builder.create().show();
    }
}
