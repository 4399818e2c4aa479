/*
 * Billing stand-in for the UnionPay payment SDK (distributed outside any registry). It pays nothing:
 * the plugin it starts, com.unionpay.uppay.PayActivity, always answers that the payment failed.
 */
package com.unionpay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.unionpay.uppay.PayActivity;

public class UPPayAssistEx {
    public static final int PLUGIN_VALID = 0;
    public static final int PLUGIN_NOT_FOUND = -1;
    private static final int REQUEST_PAY = 10;

    public static boolean checkInstalled(Context context) {
        return context.getPackageManager().resolveActivity(new Intent(context, PayActivity.class), 0) != null;
    }

    public static int startPay(Context context, String spId, String sysProvider, String tn, String mode) {
        if (!(context instanceof Activity) || !checkInstalled(context)) {
            return PLUGIN_NOT_FOUND;
        }
        Intent intent = new Intent(context, PayActivity.class);
        intent.putExtra("tn", tn);
        intent.putExtra("mode", mode);
        ((Activity) context).startActivityForResult(intent, REQUEST_PAY);
        return PLUGIN_VALID;
    }
}
