/*
 * Handles user login. It restores saved credentials, then requires a checked privacy checkbox and
 * non-empty fields before passing username and password to LoginPresenter. The presenter answers
 * through onSucLogin or onErrorLogin. A success status of 6 means the account is online elsewhere:
 * a dialog offers to kick that session, and choosing to kick starts a background thread that
 * updates the login status, while any other status opens MainActivity. The remember-password
 * switch keeps pwdSave and the "1"/"0" value stored through UserPreferences in step, and
 * initOldMessage reads that value back through MyApplication.myUser.
 */
package com.zenviro.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.zenviro.R;
import com.zenviro.application.MyApplication;
import com.zenviro.bean.Profile;
import com.zenviro.db.NstdcProgressDao;
import com.zenviro.db.VideoSaveDao;
import com.zenviro.http.UpdateLoginStatus;
import com.zenviro.http.UploadTimeNode;
import com.zenviro.http.retrofit.ResponseInfoApi;
import com.zenviro.http.retrofit.RetrofitUtil;
import com.zenviro.interf.CallBack;
import com.zenviro.presenter.LoginPresenter;
import com.zenviro.sharedPreferences.UserPreferences;
import com.zenviro.utils.CommonUtil;
import com.zenviro.utils.LogUtils;
import com.zenviro.utils.MacUtil;
import com.zenviro.utils.NetworkStatus;
import com.zenviro.utils.SystemBarTintManager;
import com.zenviro.utils.TipDialog;
import com.zenviro.utils.ToastUtil;
import com.zenviro.version.MyClickSpan;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements LogincallBack so that LoginPresenter can deliver login results to this instance.
 */
public class LoginActivity extends Activity implements CallBack.LogincallBack, View.OnClickListener{

    private EditText userName = null;
    private EditText pwd = null;
    private Button loginButton = null;
    private CheckBox checkbox1;
    private LoginPresenter loginPresenter = null;
    private ProgressDialog progress = null;
    /**
     * Captured when the login button is pressed, and later passed to dialog as the user id for the
     * kick request.
     */
    private String mUsername;
    private RelativeLayout rememberpw_rl;
    private ImageView rememberpw_iv;
    /**
     * Mirrors the remember-password setting; the switch icon rememberpw_iv is changed together
     * with it.
     */
    private boolean pwdSave=false;
    private UserPreferences userPreferences;
    private NstdcProgressDao nstdcProgressDao;
    private VideoSaveDao vedioProgressDao;

    private TextView Register;
    private TextView tvUserPrivacyAgreement;
    private TextView   userPrivacyTv;
    private SharedPreferences sharedPreferences;
    private SharedPreferences.Editor editor;
    private boolean readPermissis=false;
    private TipDialog tipDialog;
    Timer timer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT > 18){
            Window window = getWindow();
            // 透明状态栏
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            SystemBarTintManager tintManager = new SystemBarTintManager(this);
            tintManager.setStatusBarTintEnabled(true);
            // 使用下面这种方式修改状态栏颜色
            tintManager.setStatusBarTintColor(Color.TRANSPARENT);
        }
        setContentView(R.layout.activity_login);
        // The presenter receives this activity both as a context and as the callback for login
        // results.
        loginPresenter = new LoginPresenter(LoginActivity.this, this);
        userPreferences = UserPreferences.getInstance();
        nstdcProgressDao = new NstdcProgressDao(LoginActivity.this);
        vedioProgressDao = new VideoSaveDao(LoginActivity.this);
        // initview must run first, because initdata, through initOldMessage and its listeners,
        // uses the views it looks up.
        initview();
        initdata();
    }
    @Override
    public void onClick(View v) {
        // Handles the two TipDialog buttons: agree stores the consent flag in preferences, decline
        // closes the activity without storing anything.
        if (v.getId() == R.id.tv_yes) {
            tipDialog.dismiss();

            editor.putBoolean("readPermissis", true);
            editor.commit();

            timer = new Timer();

        } else if (v.getId() == R.id.tv_no) {
            tipDialog.dismiss();
            finish();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The timer and dialog are created only on some paths, hence the null checks.
        if(timer!=null){
            timer.cancel();
        }
        if(tipDialog!=null){
            tipDialog.dismiss();
        }
    }
    /**
     * 设置字符串中的某个关键片断可点击
     *
     * @param tv                   文本控件
     * @param wholeStr             整个文本内容
     * @param highLightStr         高亮的文本片段
     * @param clickableSpanListner 点击事件
     */
    public static void setTextHighLightWithClick(TextView tv, String wholeStr, final String highLightStr,
                                                 final View.OnClickListener clickableSpanListner) {
        // Same span helper as on the splash screen: the fragment is used as a regex, and each
        // match becomes a MyClickSpan that calls the listener.
        tv.setClickable(true);
        tv.setHighlightColor(Color.TRANSPARENT); //设置点击后的颜色为透明
        tv.setMovementMethod(LinkMovementMethod.getInstance());
        SpannableString sp = new SpannableString(wholeStr);
        final Pattern pattern = Pattern.compile(highLightStr);
        final Matcher mc = pattern.matcher(sp);
        while (mc.find()) {
            final int start = mc.start();
            final int end = mc.end();
            sp.setSpan(new MyClickSpan(clickableSpanListner), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        tv.setGravity(Gravity.TOP | Gravity.LEFT);
        tv.setText(sp);
    }
    private void initview(){
        userPrivacyTv=(TextView) this.findViewById(R.id.userPrivacyTv);
        loginButton = (Button) this.findViewById(R.id.login_bt);
        rememberpw_iv = (ImageView) this.findViewById(R.id.rememberpw_iv);
        rememberpw_rl = (RelativeLayout) this.findViewById(R.id.rememberpw_rl);
        userName = (EditText) this.findViewById(R.id.username);
        pwd = (EditText) this.findViewById(R.id.pwd);
        Register= (TextView) this.findViewById(R.id.registered);
        checkbox1 = (CheckBox) this.findViewById(R.id.checkbox1);
        tvUserPrivacyAgreement=(TextView)this.findViewById(R.id.user_privacy_agreement);
        // The agreement string resource is turned into styled text whose tail, from index 7 on, is
        // clickable.
        String susUserPrivacy = getResources().getString(R.string.user_privacy_agreement);
        tvUserPrivacyAgreement.setText(richText(susUserPrivacy));
        //设置该文本支持超链接点击
        tvUserPrivacyAgreement.setMovementMethod(LinkMovementMethod.getInstance());
        // A separate privacy label opens UserPrivacyActivity rather than the web page.
        userPrivacyTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                 Intent intent=new Intent(LoginActivity.this,UserPrivacyActivity.class);
                 startActivity(intent);
            }
        });
    }
    /**
     *<p>为字符串不同部位文字制定颜色</p>
     */
    private SpannableString richText(String string) {
        // From index 7 to the end, the text becomes both clickable, opening WebActivity with the
        // policy URL and title, and black; the first seven characters stay plain. For a
        // 20-character string, that covers characters 7 through 19. A string shorter than 7
        // characters makes setSpan throw IndexOutOfBoundsException, because the start would pass
        // the end.
        final SpannableString spannableString = new SpannableString(string);
        spannableString.setSpan(new MyClickSpan(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(LoginActivity.this, WebActivity.class)
                        .putExtra("URL","https://www.edu-portal.example/privacyPolicyApp.html")
                        .putExtra("Title","隐私权政策"));
            }
        }),7,string.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.BLACK);
        spannableString.setSpan(foregroundColorSpan,7,string.length(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    private void initdata(){
        // Runs before the listeners are attached, so the fields and the switch already show the
        // saved state.
        initOldMessage();//初始化上一次用户名和密码
        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               // The checkbox is tested before the fields, so an unchecked box blocks login even
               // when both fields are filled.
               if(!checkbox1.isChecked()){
                   Toast.makeText(LoginActivity.this, "请先同意用户隐私权政策协议", Toast.LENGTH_LONG).show();
                   return;
               }
                mUsername = userName.getText().toString();
                String pw = pwd.getText().toString();
                // Only exactly empty strings are rejected; input made of spaces passes on to the
                // presenter.
                if (mUsername.equals("") || pw.equals("")) {
                    Toast.makeText(LoginActivity.this, "用户名或者密码不能为空！", Toast.LENGTH_LONG).show();
                } else {
                    // An indeterminate, cancelable progress dialog; onSucLogin or onErrorLogin
                    // dismisses it once the presenter answers.
                    progress = ProgressDialog.show(LoginActivity.this, "",  "正在登录请稍后。。。。", true, true);
                    loginPresenter.login(mUsername,pw);
                }
            }
        });
        rememberpw_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips the switch; the stored "1" or "0" is the string getIsPWSave later compares
                // with "1".
                if(pwdSave){
                    rememberpw_iv.setImageResource(R.drawable.switchclose);
                    pwdSave=false;
                    userPreferences.setIsPWSave(LoginActivity.this,"0");
                }else {
                    rememberpw_iv.setImageResource(R.drawable.switchopen);
                    pwdSave=true;
                    userPreferences.setIsPWSave(LoginActivity.this,"1");
                }
            }
        });
        Register.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(LoginActivity.this,RegisterActivity.class);
                startActivity(intent);
            }
        });
    }

    /**
     * Sends the status change off the UI thread: the user id, "1" and the device MAC address go to
     * UpdateLoginStatus. Any result other than "1" posts a failure toast to the UI thread. The
     * thread is built without a Runnable, so the closing super.run() does nothing.
     */
    class updateLoginThread extends Thread {
        String userId;
        Profile info;

        public updateLoginThread(String userId, Profile info) {
            this.userId=userId;
            this.info=info;
        }

        @Override
        public void run() {
            UpdateLoginStatus updateLoginStatus = new UpdateLoginStatus(userId, "1", MacUtil.getAdresseMAC(LoginActivity.this));
            String result = updateLoginStatus.connect();
            if(!result.equals("1")){
                CommonUtil.runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.showToast("踢出失败");
                    }
                });
            }
            super.run();
        }
    }
    /**
     * 初始化上一次的用户名和密码
     */
    public void initOldMessage() {
        // Called before MyApplication.myUser is read, which is the source of every value restored
        // below.
        userPreferences.getUser(LoginActivity.this);
        getIsPWSave();
        if (MyApplication.myUser != null) {
            if(pwdSave){
                // The login number is preferred; the user ID is used when it is null or empty,
                // since TextUtils.isEmpty covers both.
                if (!TextUtils.isEmpty(MyApplication.myUser.getLoginNumbuer())) {
                    userName.setText(MyApplication.myUser.getLoginNumbuer());
                } else {
                    userName.setText(MyApplication.myUser.getUserID());
                }
                pwd.setText(MyApplication.myUser.getPassword());
            }
        }
    }
    /**
     * 获取保存状态
     */
    public void getIsPWSave() {
        // Only an exact "1" turns the switch on; any other value leaves pwdSave false and the icon
        // as the layout set it.
        if (MyApplication.myUser != null && MyApplication.myUser.getIsPWSave().equals("1")) {
            pwdSave=true;
            rememberpw_iv.setImageResource(R.drawable.switchopen);
        }
    }
    /**
     * 登录成功
     * 账号已在别处登录时询问是否踢出，否则跳转到主Activity
     */
    @Override
    public void onSucLogin(Profile profile,int status) {
        // progress is null unless the login button created it, hence the check.
        if(progress!=null){
            progress.dismiss();
        }
        // Status 6 keeps the user on this screen until a choice is made in the kick dialog.
        if(status== 6){
                dialog(mUsername, profile);
        }else {
            // Finishing removes the login screen from the back stack.
            Intent mainIntent = new Intent(LoginActivity.this, MainActivity.class);
            startActivity(mainIntent);
            LoginActivity.this.finish();
        }


    }

    /**
     * 询问用户是否踢出其他在线用户
     *
     * @param userId
     * @param info
     */
    protected void dialog(String userId, Profile info) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("账号在别处登录，是否踢出?");
        builder.setPositiveButton("踢出", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Navigation and finish happen before the status thread starts; the thread still
                // uses this activity for the MAC lookup after finish.
                Intent mainIntent = new Intent(LoginActivity.this, MainActivity.class);
                startActivity(mainIntent);
                LoginActivity.this.finish();
                updateLoginThread up = new updateLoginThread(userId, info);
                up.start();
                dialog.dismiss();
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Cancel only closes the dialog; the user stays on the login screen with the
                // fields still filled.
                dialog.dismiss();
            }
        });
        AlertDialog ad = builder.create();
        ad.show();
    }

    /**
     * 登录失败
     *
     * @param msg
     */
    @Override
    public void onErrorLogin(String msg) {
        // Closes the progress dialog and shows the message supplied by the presenter as a long
        // toast.
        progress.dismiss();
        Toast.makeText(LoginActivity.this, msg, Toast.LENGTH_LONG).show();
    }

    /**
     * Uploads learning progress recorded under the "offline" key: course time nodes first through
     * UploadTimeNode, then video positions through the Retrofit API, deleting each local set after
     * it is sent.
     */
    class SendOfflineThread extends Thread {

        String url;
        String result;

        public SendOfflineThread() {
            super();
        }

        @Override
        public void run() {
           // Does nothing without a logged-in user id, or when the network status is zero or
           // below.
           if(MyApplication.myUser != null&&MyApplication.myUser.getUserID()!=null) {
               if(NetworkStatus.getNetWorkStatus(LoginActivity.this)<=0){
                   return;
               }
               nstdcProgressDao = new NstdcProgressDao(LoginActivity.this);
               // Each entry is sent as user id, key and value to UploadTimeNode, one synchronous
               // connect per entry.
               HashMap<String, String> course = nstdcProgressDao.findCourseNum("offline");
               if (course == null) {
                   return;
               }
               for (Map.Entry<String, String> entry : course.entrySet()) {
                   UploadTimeNode uploadTimeNode = new UploadTimeNode(MyApplication.myUser.getUserID(), entry.getKey(), entry.getValue());
                   uploadTimeNode.connect();
               }
               // The course rows are deleted once the loop has run over every entry.
               nstdcProgressDao.deleteofflineInfo("offline");

               vedioProgressDao = new VideoSaveDao(LoginActivity.this);
               ArrayList<List<String>> vedio = vedioProgressDao.findCourselist("offline");

               // A null or empty video list ends the thread here, after the course rows have
               // already been deleted.
               if(vedio==null||vedio.size()==0){
                   return;
               }
               Gson gson=new Gson();
               for(int i=0;i<vedio.size();i++){
                   List<String> saveInfo=vedio.get(i);//0键值courseNum，1键值VideoPosition，2键值TimeNode，3键值TotalTime
                   //上传接口,返回字符串
                   final String CourseId=saveInfo.get(0);
                   final String VideoId=saveInfo.get(1);
                   final String TimeNode=saveInfo.get(2);
                   final String TotalTime=saveInfo.get(3);
                   Log.e("News离线上传",   CourseId + ":" + VideoId+ "TimeNode="+TimeNode+"=TotalTime="+TotalTime);

                   // Each row is enqueued asynchronously; failures are only logged, and the
                   // response body is not read.
                   RetrofitUtil.getRetrofitInstance().create(ResponseInfoApi.class).UploadTimeNodeSpecial("UploadTimeNodeSpecial",  MyApplication.myUser.getUserID(),CourseId,TimeNode,VideoId,TotalTime).enqueue(new Callback<String>() {
                       @Override
                       public void onFailure(Call<String> call, Throwable t) {
                           LogUtils.e("UploadTimeNodeSpecial", t.toString());
                       }

                       @Override
                       public void onResponse(Call<String> call, Response<String> response) {
                       }
                   });

               }
               // Runs right after the requests are enqueued, before their callbacks arrive, so the
               // local rows are gone before any upload completes.
               vedioProgressDao.deleteofflineInfo("offline");
           }
        }
    }
}
