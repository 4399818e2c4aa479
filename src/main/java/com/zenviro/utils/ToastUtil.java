/*
 * Shows short toasts from any thread. It uses the application context, so no Activity is needed,
 * and creates the Toast through CommonUtil on the main thread.
 */
package com.zenviro.utils;

import android.widget.Toast;

import com.zenviro.application.MyApplication;

/**
 * 全局Toast，可在任意线程调用
 */
public class ToastUtil {

    public static void showToast(final String msg) {
        CommonUtil.runOnUIThread(new Runnable() {
            @Override
            public void run() {
                // The message string is captured when showToast is called, even if the toast
                // appears later.
                Toast.makeText(MyApplication.getContext(), msg, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
