/*
 * Runs the login request and turns the server's result code into a success or error callback.
 * login stores the entered credentials and sends them DES-encrypted, with the device MAC address,
 * through Retrofit. Every outcome, including a failed call or a null body, ends in onLogin. On
 * success onLogin saves the profile to UserPreferences, which also rebuilds the global user,
 * before it calls onSucLogin.
 */
package com.zenviro.presenter;

import android.content.Context;
import android.os.AsyncTask;

import com.zenviro.bean.Profile;
import com.zenviro.http.UpdateLoginStatus;
import com.zenviro.http.ValidateUser;
import com.zenviro.http.retrofit.ResponseInfoApi;
import com.zenviro.http.retrofit.RetrofitUtil;
import com.zenviro.interf.CallBack;
import com.zenviro.sharedPreferences.UserPreferences;
import com.zenviro.utils.MacUtil;
import com.zenviro.utils.NewDesECBUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * 登录的逻辑
 *
 */


public class LoginPresenter {
    private CallBack.LogincallBack callBack;
    private Context context;

    /**
     * Holds the entered login name until a successful onLogin replaces it with the server's user
     * ID.
     */
    private String userid;
    private String password;
    private UserPreferences userPreferences;

    public LoginPresenter(CallBack.LogincallBack callBack, Context context) {
        this.callBack = callBack;
        this.context = context;
        userPreferences = UserPreferences.getInstance();
    }

    public void login(String userid,String password) {
        this.userid = userid;
        this.password = password;
        Retrofit retrofit = RetrofitUtil.getRetrofitInstance();
        Call<Profile> call = null;

        try {
            call = retrofit
                    .create(ResponseInfoApi.class)
                    .GetLogin("ValidateUserNew", NewDesECBUtils.encryptDES(userid), NewDesECBUtils.encryptDES(password), MacUtil.getAdresseMAC(context));
        } catch (Exception e) {
            e.printStackTrace();
            // A failure while building the request is reported the same way as a network failure,
            // and returning here skips enqueue on the null call.
            onLogin(null);
            return;
        }
        call.enqueue(new Callback<Profile>() {
            @Override
            public void onResponse(Call<Profile> call, Response<Profile> response) {
                // 得到bean对象并操作数据
                Profile mProfile = response.body();
                // A missing body arrives here as null and so becomes the network error message.
                onLogin(mProfile);
            }

            @Override
            public void onFailure(Call<Profile> call, Throwable t) {
                onLogin(null);
            }
        });
    }

    public void onLogin(Profile profile) {
        if (profile == null) {
            callBack.onErrorLogin("网络连接错误");
            return;
        }
        switch (profile.getResult()) {
            case 1:
                // Preferences keep the entered login name as loginNumber; the field is switched to
                // the server ID only afterwards.
                userPreferences.setUserPreferences(context, profile,userid,password);
                userid = profile.getUserID();
                callBack.onSucLogin(profile,1);
                break;
            // Codes 2, 3 and 4 all produce the same account or password error message.
            case 2:
                callBack.onErrorLogin("账号/密码错误");
                break;
            case 3:
                callBack.onErrorLogin("账号/密码错误");
                break;
            case 4:
                callBack.onErrorLogin("账号/密码错误");
                break;
            case 5:
                callBack.onErrorLogin("服务未开通");
                break;
            case 6:
                // 更新数据库，将登录状态设置为1
                new updateLoginThread(userid).start();
                userPreferences.setUserPreferences(context, profile,userid,password);
                userid = profile.getUserID();
                callBack.onSucLogin(profile,6);
                break;
            case 7:
                callBack.onErrorLogin("密码错误次数过多，改成账号密码错误次数过多");
                break;
            // Any code outside 1 to 7 yields the unknown error message.
            default:
                callBack.onErrorLogin("未知错误" );

        }
    }

    //更新数据
    class  updateLoginThread extends Thread{
        String userId;
        public updateLoginThread(String userId) {
            this.userId = userId;
        }

        @Override
        public void run() {
            // Sends status 1 together with the device MAC address; its result is not checked.
            new UpdateLoginStatus(userId, "1",MacUtil.getAdresseMAC(context)).connect();
        }
    }

    /**
     * 线程内部类，完成登录
     *
     */
    private class LoginTask extends AsyncTask<String, Void, String> {

        Profile info;

        @Override
        protected String doInBackground(String... params) {
            // 向服务器发送访问请求
            ValidateUser validateUser = new ValidateUser(params[0], params[1], params[2]);
            info = validateUser.connect();
            return null;
        }

        @Override
        protected void onPostExecute(String result) {// 此方法在主线程执行，任务执行的结果作为此方法的参数返回
            super.onPostExecute(result);
            onLogin(info);
        }
    }
}
