/*
 * Sets up process-wide state at startup: a static application context, a main-thread Handler,
 * xUtils, a static Activity list, and two String-keyed maps holding xUtils Cancelable handles and
 * DownFileInfo records. MultiDex is installed in attachBaseContext before onCreate runs. onCreate
 * then reads a stored flag and starts the Bugly crash reporter only if that flag is true. Every
 * static member except the two maps stays null until onCreate has run.
 */
package com.zenviro.application;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Handler;
import android.support.multidex.MultiDex;

import com.zenviro.bean.User;
import com.zenviro.downmanager.DownFileInfo;
import com.tencent.bugly.crashreport.CrashReport;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.x;

public class MyApplication extends Application{
    public static User myUser;
    private static Context context;
    public static Handler mainHandler ;
    /**
     * Both maps are created when the class loads, so they exist before onCreate, and the whole
     * process shares them.
     */
    public static HashMap<String,Callback.Cancelable> downloadInfoMap = new HashMap<>();
    public static HashMap<String,DownFileInfo> downMap = new HashMap<>();
    public static List<Activity> oList;//用于存放所有启动的Activity的集合
    private boolean readPermissis = false;
    private SharedPreferences sharedPreferences;
    private SharedPreferences.Editor editor;
    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
        // onCreate runs on the main thread, so this no-argument Handler binds to the main looper.
        mainHandler = new Handler();
        x.Ext.init(this);
        oList =  new ArrayList<Activity>();
            // The preference file name comes from the package name: "com.zenviro" gives
            // "com.zenviro_preference". Other code reading these settings must use the same name.
            sharedPreferences = this.getSharedPreferences(getPackageName() + "_preference", MODE_MULTI_PROCESS);
        editor = sharedPreferences.edit();
        // The flag is read only once at startup, so a true value stored later starts crash
        // reporting only on the next process start.
        readPermissis = sharedPreferences.getBoolean("readPermissis", false);
        if(readPermissis){
            initBuggly();
        }

    }
    private void initBuggly() {
        CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", false);
    }
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // This runs before onCreate, so classes in secondary dex files can be loaded from onCreate
        // onward.
        MultiDex.install(base);
    }

    public static Context getContext(){
        return context;
    }
    /**
     * Finishes each non-null Activity but does not empty oList. It needs onCreate to have created
     * oList first.
     */
    public static void removeALLActivity(){
        //通过循环，把集合中的所有Activity销毁
        for (Activity activity : oList) {
            if(activity != null){
                activity.finish();
            }
        }
    }
}
