package com.zenviro.utils;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * 加载框，同一时间只保留一个
 */
public class ProgressDialogUtils {
    private static ProgressDialog mProgressDialog;

    public static void showprogressDialog(Context context) {
        // A dialog still open is closed first, so the static field never loses track of one.
        dismissProgressDialog();
        mProgressDialog = new ProgressDialog(context);
        mProgressDialog.setMessage("正在加载...");
        mProgressDialog.show();
    }

    public static void dismissProgressDialog() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
        mProgressDialog = null;
    }
}
