/*
 * Lets the signed-in user change their password. Three fields are checked on the UI thread, then
 * one Retrofit call is sent with the user ID from MyApplication.myUser. A Result of "1" stores the
 * new password in UserPreferences and opens a dialog that leads to LoginActivity. Any other
 * Result, or a network failure, shows a failure toast.
 */
package com.zenviro.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenviro.R;
import com.zenviro.application.MyApplication;
import com.zenviro.bean.Result;
import com.zenviro.http.retrofit.ResponseInfoApi;
import com.zenviro.http.retrofit.RetrofitUtil;
import com.zenviro.sharedPreferences.UserPreferences;
import com.zenviro.utils.ToastUtil;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * 修改密码页面
 */
public class PwdModifyAcitivity extends BaseActivity {

    private EditText etPW;
    private EditText etOldPw;
    private Button btn;
    private ImageView icon_back;
    private String oldPwd;
    private String newPwd;
    private String newPwdConfirm;
    private EditText password_confirm;
    private Handler handler;
    private UserPreferences userPreferences;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_pwd);
        initview();
    }

    private void initview(){
        // userPreferences is fetched here, before the button is wired, because the Retrofit
        // callback later writes the new password through it.
        userPreferences = UserPreferences.getInstance();
        TextView title = (TextView) findViewById(R.id.titie);
        title.setText("设置密码");
        icon_back = (ImageView) findViewById(R.id.icon_back);
        icon_back.setVisibility(View.VISIBLE);
        icon_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                finish();

            }
        });
        handler = new Handler();
        password_confirm = (EditText) findViewById(R.id.password_confirm);
        etPW = (EditText) findViewById(R.id.yksettingpasswordPW);
        etOldPw = (EditText) findViewById(R.id.yksettingpasswordPW_old);
        btn = (Button)findViewById(R.id.yksettingpasswordBT);
        btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Values are trimmed, so a field of only spaces counts as empty and " abc" matches
                // "abc". The trimmed text is what gets sent.
                oldPwd = etOldPw.getText().toString().trim();
                newPwd = etPW.getText().toString().trim();
                newPwdConfirm = password_confirm.getText().toString().trim();

                // Checks run in this order and only the first failure is shown. With the old
                // password empty and the new ones mismatched, only the old-password prompt
                // appears.
                if(TextUtils.isEmpty(oldPwd)){
                    ToastUtil.showToast("请输入旧密码");
                    return;
                }
                if(TextUtils.isEmpty(newPwd)){
                    ToastUtil.showToast("请输入新密码");
                    return;
                }

                if(TextUtils.isEmpty(newPwdConfirm)){
                    ToastUtil.showToast("请确认新密码");
                    return;
                }
                if(!newPwd.equals(newPwdConfirm)){
                    ToastUtil.showToast("两次输入的密码不一致");
                    return;
                }

                // The server call takes the new password before the old one.
                SetUserPassword(MyApplication.myUser.getUserID(), newPwd, oldPwd);

            }

        });
    }

    private void SetUserPassword(String userId, final String newPwd, String oldPwd) {
        Retrofit retrofit= RetrofitUtil.getRetrofitInstance();
        ResponseInfoApi responseInfoApi=retrofit.create(ResponseInfoApi.class);
        Call<Result> call=responseInfoApi.SetUserPassword("SetUserPassword", userId,
                newPwd, oldPwd);
        // On Android, Retrofit delivers these callbacks on the main thread, which the toasts and
        // the dialog require.
        call.enqueue(new Callback<Result>() {
            @Override
            public void onResponse(Call<Result> call, Response<Result> response) {
                Result result =response.body();
                // A missing body, or a body whose Result is null, ends with no message at all;
                // only onFailure and a Result other than "1" show the failure toast.
                if(result ==null)
                    return;
                if(result.Result != null){
                    if(result.Result.equals("1")){
                        // The password is stored only after the server answers "1", so a rejected
                        // request leaves the saved password unchanged.
                        userPreferences.setUserpasswordPreferences(PwdModifyAcitivity.this,newPwd);
                        showsetPwdDialog();
                    }else {
                        ToastUtil.showToast("修改密码失败");

                    }

                }
            }

            @Override
            public void onFailure(Call<Result> call, Throwable t) {
                ToastUtil.showToast("修改密码失败");
            }
        });
    }
    private void showsetPwdDialog() {

        new AlertDialog.Builder(this).setMessage("密码修改成功").setPositiveButton("确定",
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The dialog can still be cancelled, so closing it with back skips this
                        // handler and leaves the user on this screen with the new password already
                        // saved.
                        dialog.dismiss();
                        Intent intent = new Intent(PwdModifyAcitivity.this, LoginActivity.class);
                        startActivity(intent);
                        finish();
                    }
                }).show();

    }
}
