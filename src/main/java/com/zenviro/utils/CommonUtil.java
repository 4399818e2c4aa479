package com.zenviro.utils;

import android.os.Looper;

import com.zenviro.application.MyApplication;

/**
 * Dispatches work to the main thread. On the main thread the work runs inline and is finished
 * before the call returns; from any other thread it is queued and runs later.
 */
public class CommonUtil {

    /**
     * 在主线程执行：已在主线程时立即执行，否则交给MyApplication.mainHandler
     */
    public static void runOnUIThread(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            MyApplication.mainHandler.post(runnable);
        }
    }
}
