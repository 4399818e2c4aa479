/*
 * Stores the logged-in user's details in the private UserInfo preferences file and keeps
 * MyApplication.myUser in step with it. Each setter writes with apply and then calls getUser,
 * which rebuilds myUser from the stored strings, or sets it to null when no user ID is stored. A
 * separate IsExit flag records logout, so logging out keeps the saved data, while notSavePwd
 * erases everything.
 */
package com.zenviro.sharedPreferences;

import android.content.Context;
import android.content.SharedPreferences;

import com.zenviro.application.MyApplication;
import com.zenviro.bean.Profile;
import com.zenviro.bean.User;

/**
 * 用户信息的存储
 *
 */
public class UserPreferences {
      /**
       * Created when the class loads and returned by getInstance.
       */
      public static UserPreferences instance = new UserPreferences();

    public static UserPreferences getInstance(){
        return instance;
    }

    //在SharePreferences中设置UserInfo对象
    public void setUserPreferences(Context context, Profile usernInfo, String loginNumber,String password) {
        SharedPreferences preferences = context.getSharedPreferences(
                "UserInfo", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("loginNumber",loginNumber);
        editor.putString("username", usernInfo.getUsername());
        // Appending an empty string stores these values in text form, so every field is read back
        // with getString.
        editor.putString("totalCredit", usernInfo.getTotalCredit() + "");
        editor.putString("CheckPwd", usernInfo.getCheckPwd() + "");
        editor.putString("userID", usernInfo.getUserID());
        editor.putString("needCredit", usernInfo.getNeedCredit() + "");
        editor.putString("password", password);// 保存登入的密码
        editor.putString("Usergroup", usernInfo.getUsergroup());
        // IsPWSave is not written here, so an earlier value from setIsPWSave survives a new login.
        editor.putString("IsExit", "0");// 退出登录的状态
        editor.apply();
        // apply updates the in-memory preferences at once, so getUser already reads the values
        // just written, even before the disk write finishes.
        getUser(context);
    }

    //在更改密码的时候重新设置User对象
    public void setUserpasswordPreferences(Context context, String password) {
        SharedPreferences preferences = context.getSharedPreferences(
                "UserInfo", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("password", password);// 保存新的密码
        editor.apply();
        getUser(context);

    }

    public void setIsPWSave(Context context, String isPWSave) {

        SharedPreferences preferences = context.getSharedPreferences(
                "UserInfo", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("IsPWSave", isPWSave);
        editor.apply();
        getUser(context);
    }


    public  void clearPreferences(Context context) {

        SharedPreferences preferences = context.getSharedPreferences(
                "UserInfo", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("IsExit", "1");// 设置退出登录的状态
        editor.apply();
        // Only the IsExit flag changes; the stored profile and password remain, and a later
        // getUser would rebuild myUser from them.
        MyApplication.myUser = null;

    }






    /**
     * 清空UserInfo中保存的全部信息（包括密码）
     *
     * @param context
     */
    public  void notSavePwd(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(
                "UserInfo", Context.MODE_PRIVATE);
        // This does not reset MyApplication.myUser, which keeps its values until getUser runs
        // again and, finding no user ID, sets it to null.
        preferences.edit().clear().apply();

    }

    public void getUser(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(
                "UserInfo", Context.MODE_PRIVATE);
        if (sharedPreferences == null) {
            MyApplication.myUser = null;
            return;
        }
        String username = sharedPreferences.getString("username", "");
        String totalCredit = sharedPreferences.getString("totalCredit", "");
        String checkPwd = sharedPreferences.getString("CheckPwd", "");
        String userID = sharedPreferences.getString("userID", "");
        String needCredit = sharedPreferences.getString("needCredit", "");
        String password = sharedPreferences.getString("password", "");
        String Usergroup = sharedPreferences.getString("Usergroup", "");
        String IsPWSave = sharedPreferences.getString("IsPWSave", "");
        String loginNumber = sharedPreferences.getString("loginNumber", "");
        // A missing user ID means no one is logged in, whatever the other keys hold.
        if (userID.equals("")) {
            MyApplication.myUser = null;
            return;
        }
        MyApplication.myUser = new User();
        MyApplication.myUser.setLoginNumbuer(loginNumber);
        MyApplication.myUser.setUserID(userID);
        MyApplication.myUser.setNeedCredit(needCredit);
        MyApplication.myUser.setTotalCredit(totalCredit);
        MyApplication.myUser.setCheckPwd(checkPwd);
        MyApplication.myUser.setUsername(username);
        MyApplication.myUser.setPassword(password);
        MyApplication.myUser.setUsergroup(Usergroup);
        MyApplication.myUser.setIsPWSave(IsPWSave);
    }

    /**
     * 获取退出登录的状态
     * @return boolean
     * true 当前处于退出状态  false 当前未退出
     */
    public boolean isExit(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(
                "UserInfo", Context.MODE_PRIVATE);
        // A missing flag reads as empty and counts as not logged out, as does the value 0 written
        // at login.
        String login = sharedPreferences.getString("IsExit", "");
        if (login.equals("1")) {
            return true;
        }

        return false;
    }


}
