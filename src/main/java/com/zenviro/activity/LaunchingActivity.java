/*
 * Shows a splash screen and gates entry on privacy-policy consent, kept as a boolean in shared
 * preferences. When the flag is false, a non-cancelable dialog asks for consent. Agreeing saves
 * the flag, starts crash reporting and schedules the timer task; declining closes the activity.
 * When the flag is already true, the task is scheduled at once. After 2000 ms the task opens the
 * login screen and finishes this activity, and onDestroy cancels the timer and dismisses the
 * dialog.
 */
package com.zenviro.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.zenviro.R;
import com.zenviro.utils.SystemBarTintManager;
import com.zenviro.utils.TipDialog;
import com.zenviro.version.MyClickSpan;
import com.tencent.bugly.crashreport.CrashReport;

import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/*******************************
 * File:Activity  LaunchingActivity
 *
 * Function This is launching page。
 *
 *
 */
public class LaunchingActivity extends AppCompatActivity implements View.OnClickListener{

    /**
     * In-memory copy of the consent flag, read from preferences in onCreate.
     */
    private boolean readPermissis=false;
    private SharedPreferences sharedPreferences;
    private SharedPreferences.Editor editor;
    private TipDialog tipDialog;
    /**
     * Created only when navigation is scheduled, so it stays null while the dialog waits for a
     * choice; onDestroy checks for that.
     */
    Timer timer;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_welcome);
        // Only on API levels above 18 is the status bar made translucent and tinted transparent,
        // so the welcome layout draws behind it.
        if (Build.VERSION.SDK_INT > 18){
            Window window = getWindow();
            // 透明状态栏
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            SystemBarTintManager tintManager = new SystemBarTintManager(this);
            tintManager.setStatusBarTintEnabled(true);
            // 使用下面这种方式修改状态栏颜色
            tintManager.setStatusBarTintColor(Color.TRANSPARENT);
        }

        // Neither an outside touch nor Back closes this dialog, so the user must press one of its
        // two buttons, which route to this activity's onClick.
        tipDialog = new TipDialog.Builder(this)
                .setClickListener(this)
                .setCancelOutside(false)
                .setCancelable(false)
                .setStrTitle("隐私权政策")
                .setStrYes("同意")
                .setStrNo("不同意退出")
                .create();

        String susUserPrivacy = "欢迎使用内江继续教育！内江继续教育非常重视您的隐私和个人信息保护。在您使用内江继续教育前，请认真阅读《隐私权政策》，您同意并接受全部条款后方可开始使用内江继续教育。";

        String highLightUserPrivacy = "《隐私权政策》";

        // Only the policy title inside the dialog text becomes clickable; tapping it opens
        // WebActivity with the policy URL and title extras.
        setTextHighLightWithClick(tipDialog.getTv_content(), susUserPrivacy, highLightUserPrivacy, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(LaunchingActivity.this, WebActivity.class)
                        .putExtra("URL","https://www.edu-portal.example/privacyPolicyApp.html")
                        .putExtra("Title","隐私权政策"));
            }
        });

        // The key "readPermissis" read here is the same one written in onClick, so consent carries
        // over to later launches.
        sharedPreferences = getSharedPreferences(getPackageName() + "_preference", Context.MODE_MULTI_PROCESS);
        editor = sharedPreferences.edit();

        readPermissis = sharedPreferences.getBoolean("readPermissis", false);

        // Returning users skip the dialog and get only the 2000 ms splash delay.
        if (readPermissis) {
            timer = new Timer();
            timer.schedule(task, 2000);
        } else {
            tipDialog.show();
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
        // Every match of highLightStr in wholeStr gets a MyClickSpan that calls the listener. The
        // fragment is compiled as a regular expression, so characters with regex meaning are not
        // matched literally, and with no match the text is shown without spans. LinkMovementMethod
        // is what lets taps reach the spans, and the transparent highlight hides the tap
        // background.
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

    /**
     * Runs on the Timer's background thread after the delay; finish() drops the splash from the
     * back stack, so Back from the login screen does not return here.
     */
    TimerTask task = new TimerTask() {

        @Override
        public void run() {
            Intent intent = new Intent(LaunchingActivity.this, LoginActivity.class);
            startActivity(intent);
            finish();
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(timer!=null){
            timer.cancel();
        }
        if(tipDialog!=null){
            tipDialog.dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        // The flag is committed synchronously before navigation is scheduled, so a later launch
        // skips the dialog even if this one is interrupted during the delay.
        if (v.getId() == R.id.tv_yes) {
            tipDialog.dismiss();

            editor.putBoolean("readPermissis", true);
            editor.commit();

            initBuggly();

            timer = new Timer();
            timer.schedule(task, 2000);

        } else if (v.getId() == R.id.tv_no) {
            // Declining saves nothing, so the dialog appears again on the next launch.
            tipDialog.dismiss();
            finish();
        }
    }

    private void initBuggly() {
        // Called only from the consent button path, after the flag has been saved.
        CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", false);
    }
}
