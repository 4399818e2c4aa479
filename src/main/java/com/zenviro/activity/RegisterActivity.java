/*
 * Shows a registration form, checks what the user typed and submits it to the server. On creation
 * it finds the views, starts two Retrofit requests that fill the department and industry lists,
 * and starts a worker thread that fetches whether registration is allowed. Tapping the department
 * or industry field opens a bottom wheel picker filled from those lists; the chosen position gives
 * both the displayed name and the id that is later sent. The register button checks the permission
 * result first, then `checkRegister` validates the fields in a fixed order, and `Register` submits
 * them. The screen closes only when the server answers with code 1.
 */
package com.zenviro.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.zenviro.R;
import com.zenviro.bean.GetJobType;
import com.zenviro.bean.GroupListInfo;
import com.zenviro.bean.GroupsBean;
import com.zenviro.bean.IsAllowInfo;
import com.zenviro.bean.JobtypesBean;
import com.zenviro.bean.Register;
import com.zenviro.http.GetIsAllow;
import com.zenviro.http.retrofit.ResponseInfoApi;
import com.zenviro.http.retrofit.RetrofitUtil;
import com.zenviro.utils.AppUtils;
import com.zenviro.utils.PickUtil;
import com.zenviro.utils.RegexUtils;
import com.zenviro.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RegisterActivity extends BaseActivity {

    private TextView titleTv,workDepart,work_industry,btt;
    private EditText nameEt, pwEt, conPwEt, emailEt, phoneEt, idEt,userid,reg_phone;
    private RadioButton male, female;
    /**
     * Gender code sent with the request: 1 for male, 0 for female. It is assigned only in
     * `checkRegister`, just before submitting, and starts at 0.
     */
    private int sex;
    private Button regBtn;
    private ImageView icon_back;
    private EditText work_danwei;
    /**
     * Ids of the chosen department and industry. They are written only by the picker callbacks, so
     * they stay null until the user picks a value.
     */
    private String GroupId,JobTypeId;
    /**
     * Written by `getIsAllowThread` and read by the register click listener on the main thread;
     * `volatile` makes the worker's write visible to the listener. It stays null until the
     * worker's `connect` call returns.
     */
    private volatile IsAllowInfo isAllow;
    /**
     * Name lists paired with bean lists: `grouplist.get(i)` is the name of `mGrouplist.get(i)`,
     * and the same holds for the job type pair. This pairing lets a picker position be mapped back
     * to the bean's id.
     */
    private List<String> grouplist = new ArrayList<>();
    private List<GroupsBean> mGrouplist = new ArrayList<>();
    private List<String> jobtypelist = new ArrayList<>();
    private List<JobtypesBean> mJobtypeList = new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_nj);
        // `initViews` must run before `initlistener`, because the listeners are attached to the
        // views it looks up.
        initViews();
        initData();
        initlistener();
    }

    public void initViews(){
        btt = (TextView) findViewById(R.id.btt);
        titleTv = (TextView) findViewById(R.id.titie);
        titleTv.setText("注册");
        icon_back = (ImageView) findViewById(R.id.icon_back);
        icon_back.setVisibility(View.VISIBLE);
        userid = (EditText) findViewById(R.id.reg_userNameEt);
        pwEt = (EditText) findViewById(R.id.reg_passwordEt);
        conPwEt = (EditText) findViewById(R.id.reg_passwordConfirmEt);
        emailEt = (EditText) findViewById(R.id.reg_emailEt);
        nameEt = (EditText) findViewById(R.id.reg_nameEt);
        phoneEt = (EditText) findViewById(R.id.reg_phoneEt);
        idEt = (EditText) findViewById(R.id.reg_idEt);
        work_danwei = (EditText) findViewById(R.id.work_danwei);
        work_industry = (TextView) findViewById(R.id.work_industry);
        workDepart = (TextView) findViewById(R.id.workTv);
        regBtn = (Button) findViewById(R.id.register_Btn);
        male = (RadioButton) findViewById(R.id.male);
        female = (RadioButton) findViewById(R.id.female);
    }
    private void initData() {
        GetGroupList();
        GetJobTypeList();
        // The permission request runs on its own thread because `connect` is called synchronously
        // there and returns its result directly.
        new getIsAllowThread().start();
    }

    private void GetJobTypeList() {
        RetrofitUtil.getRetrofitInstance().create(ResponseInfoApi.class)
                .GetJobType("GetJobType")
                .enqueue(new Callback<GetJobType>() {
                    @Override
                    public void onResponse(Call<GetJobType> call, Response<GetJobType> response) {
                        GetJobType jobType = response.body();
                        // Both job type lists are cleared together, so a reply with a null body
                        // leaves them equal in size and empty.
                        mJobtypeList.clear();
                        jobtypelist.clear();
                        // A null body or a null list leaves both lists empty, and then tapping the
                        // industry field does nothing.
                        if (jobType != null && jobType.getJobtypes() != null) {
                            List<JobtypesBean> jobtypes = jobType.getJobtypes();
                            mJobtypeList.addAll(jobtypes);
                            for (int i = 0; i < jobtypes.size(); i++) {
                                JobtypesBean jobtypesBean = jobtypes.get(i);
                                jobtypelist.add(jobtypesBean.getUser_hylb_name());
                            }
                        }
                    }

                    // A failed request is ignored, so the job type lists stay empty.
                    @Override
                    public void onFailure(Call<GetJobType> call, Throwable t) {

                    }
                });
    }

    private void GetGroupList() {
        RetrofitUtil.getRetrofitInstance().create(ResponseInfoApi.class)
                .GetGroupName("GetGroupName")
                .enqueue(new Callback<GroupListInfo>() {
                    @Override
                    public void onResponse(Call<GroupListInfo> call, Response<GroupListInfo> response) {
                        GroupListInfo groupInfo = response.body();
                        mGrouplist.clear();
                        // A null body or a null group list leaves `mGrouplist` empty, so tapping
                        // the department field shows a failure toast instead of opening the
                        // picker.
                        if (groupInfo != null && groupInfo.getGroups() != null) {
                            List<GroupsBean> groups = groupInfo.getGroups();
                            mGrouplist.addAll(groups);
                            for (int i = 0; i < groups.size(); i++) {
                                GroupsBean groupsBean = groups.get(i);
                                grouplist.add(groupsBean.getUSER_GROUP_NAME());
                            }
                        }
                    }
                    // A failed request is ignored, so `mGrouplist` stays empty.
                    @Override
                    public void onFailure(Call<GroupListInfo> call, Throwable t) {

                    }
                });
    }


    public void initlistener() {
        regBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null value means the permission thread has not finished yet, or returned
                // nothing; registration still goes ahead. When a value is present, only the exact
                // string "true" allows registration; any other value shows the server's message
                // instead.
                if (isAllow != null) {
                    if (isAllow.getIsAllow().equals("true")) {
                        checkRegister();
                        Log.i("abcd", "isAllow = true");
                    } else {
                        ToastUtil.showToast(isAllow.getIsAllowMessage());
                    }
                } else {
                    Log.i("abcd", "isAllow == null");
                    checkRegister();
                }
            }
        });

        icon_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        workDepart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker opens only after the group request has filled `mGrouplist`; otherwise
                // a toast reports that the department list could not be fetched.
                if (mGrouplist.size() > 0) {
                    setGroup();
                } else {
                    ToastUtil.showToast("获取部门信息失败!");
                }
            }
        });

        work_industry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the department field, an empty job type list gives no feedback.
                if (mJobtypeList.size() > 0) {
                    setJobType();
                }
            }
        });
    }

    private void setJobType() {
        // The cast holds because the field is created as an `ArrayList`.
        PickUtil.alertBottomWheelOption(this, (ArrayList) jobtypelist, new PickUtil.OnWheelViewClick() {
            @Override
            public void onClick(View view, int postion) {
                // The picker's position indexes both paired lists, so the id stored here and the
                // name shown on the field always refer to the same job type.
                JobTypeId = mJobtypeList.get(postion).getUser_hylb_id();
                work_industry.setText(jobtypelist.get(postion));
                work_industry.setTextColor(Color.parseColor("#000000"));
            }
        });
    }

    private void setGroup() {
        PickUtil.alertBottomWheelOption(this, (ArrayList) grouplist, new PickUtil.OnWheelViewClick() {
            @Override
            public void onClick(View view, int postion) {
                // The id is taken from the bean at the same position as the name shown, so the
                // value sent matches the visible choice.
                GroupId = mGrouplist.get(postion).getUSER_GROUP_ID();
                workDepart.setText(grouplist.get(postion));
                workDepart.setTextColor(Color.parseColor("#000000"));
            }
        });
    }


    /**
     * Checks run in a fixed order: empty fields first, then whether the two passwords match, then
     * the format of the ID card, name, phone, email and employer. The first failure shows a toast,
     * sometimes sets a field error, and stops without sending anything. For example, an empty
     * email together with mismatched passwords reports only the email, because the emptiness
     * checks come first.
     */
    public void checkRegister() {
        String userName = userid.getText().toString().trim();
        String password = pwEt.getText().toString().trim();
        String conpassword = conPwEt.getText().toString().trim();
        String email = emailEt.getText().toString().trim();
        String name = nameEt.getText().toString().trim();
        String phone = phoneEt.getText().toString().trim();
        String id = idEt.getText().toString().trim();
        // These three values are not trimmed, so a value made only of spaces passes the emptiness
        // check. For `danwei`, that value still has to pass the later Chinese-text check.
        String depart = workDepart.getText().toString();
        String danwei = work_danwei.getText().toString();
        String hangye = work_industry.getText().toString();

        if (TextUtils.isEmpty(userName)) {
            ToastUtil.showToast("用户名不能为空");
            userid.setError("不能为空");
        } else if (TextUtils.isEmpty(password)) {
            ToastUtil.showToast("密码不能为空");
            pwEt.setError("不能为空");
        } else if (!AppUtils.checkPwdCheck(password)) {
            ToastUtil.showToast("请输入8位以上数字+字母+特殊符号组合密码");
        } else if (TextUtils.isEmpty(conpassword)) {
            ToastUtil.showToast("确认密码不能为空");
            conPwEt.setError("不能为空");
        }  else if (TextUtils.isEmpty(email)) {
            ToastUtil.showToast("请输入邮箱");
            emailEt.setError("不能为空");
        } else if (TextUtils.isEmpty(name)) {
            ToastUtil.showToast("请输入姓名");
            nameEt.setError("不能为空");
        } else if (TextUtils.isEmpty(id)) {
            ToastUtil.showToast("请输入身份证号");
            idEt.setError("不能为空");
        } else if (TextUtils.isEmpty(depart)) {
            ToastUtil.showToast("请选择部门");
            workDepart.setError("不能为空");
        }  else if (TextUtils.isEmpty(phone)) {
            ToastUtil.showToast("手机号不能为空");
            phoneEt.setError("不能为空");
        } else if (TextUtils.isEmpty(danwei)) {
            ToastUtil.showToast("工作单位不能为空");
            work_danwei.setError("不能为空");
        } else if (TextUtils.isEmpty(hangye)) {
            ToastUtil.showToast("请选择行业类别");
            work_industry.setError("不能为空");
        } else if (!conpassword.equals(password)) {
            ToastUtil.showToast("两次输入的密码不一致");
            conPwEt.setError("密码不一致");
        }
        else if (!RegexUtils.isIDCard(id)) {
            // An ID that ends in a lowercase "x" gets its own message asking for an uppercase X;
            // every other invalid ID gets the general format message.
            if (id.endsWith("x")) {
                ToastUtil.showToast("格式有误,请输入大写的X");
            }else{
                ToastUtil.showToast("身份证格式不正确");
            }
            idEt.setError("格式错误");
        } else if (!RegexUtils.isChinese(name)) {
            ToastUtil.showToast("请输入中文姓名");
            nameEt.setError("格式错误");
        }  else if (!RegexUtils.isMobile(phone)) {
            ToastUtil.showToast("手机格式不正确");
            phoneEt.setError("格式错误");
        } else if (!RegexUtils.isEmail(email)) {
            ToastUtil.showToast("邮箱格式不正确");
            emailEt.setError("格式错误");
        } else if (!RegexUtils.isChinese(danwei)) {
            ToastUtil.showToast("单位名须用中文");
            work_danwei.setError("中文名");
        } else {
            // 进行注册
            if (male.isChecked()) {
                sex = 1;
            }
            if (female.isChecked()) {
                sex = 0;
            }

            // The department and industry are sent as the ids stored by the pickers, not as the
            // text shown on the fields.
            Register(userName, password, email, name, id, GroupId, phone, danwei,JobTypeId,"2017-01-01");
        }
    }

    /**
     * Fixed empty strings, a 0, and "add" are sent in their positions whatever the user entered;
     * the user's values fill the other slots.
     */
    private void Register(String userName, String password, String email, String name, String id, String groupId, String phone, String danwei, String JobType, String date) {
        RetrofitUtil.getRetrofitInstance().create(ResponseInfoApi.class)
                .register("Register", userName, name, password,sex,phone, danwei,id,email,groupId,"",0,date,"","","","","","","add",JobType)
                .enqueue(new Callback<Register>() {
                    @Override
                    public void onResponse(Call<Register> call, Response<Register> response) {
                        Register register = response.body();
                        if (register != null) {
                            // Code 1 means success: a toast is shown and the screen closes. Any
                            // other code shows the server's message when there is one. A null body
                            // shows nothing at all.
                            if (register.getCode() == 1) {
                                ToastUtil.showToast("注册成功");
                                finish();
                            } else {
                                if (register.getMessage() != null) {
                                    ToastUtil.showToast(register.getMessage());
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<Register> call, Throwable t) {
                        // Only transport failures reach this method; a server-side rejection
                        // arrives in `onResponse`.
                        ToastUtil.showToast("网络连接失败.");
                    }
                });
    }

    /**
     * Runs the permission request off the main thread. Its only job is to store the result in
     * `isAllow`.
     */
    class getIsAllowThread extends Thread {

        private Handler handler = new Handler();

        public getIsAllowThread() {

        }

        @Override
        public void run() {
            super.run();
            // `connect` runs synchronously on this worker thread, and its result is stored in the
            // volatile field for the click listener to read.
            isAllow = new GetIsAllow(RegisterActivity.this, "register").connect();
        }
    }

}
