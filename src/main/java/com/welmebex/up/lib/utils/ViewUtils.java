/*
 * Thin wrappers over Android's ProgressDialog and Toast, so callers can show and hide feedback
 * with one call each.
 */
package com.welmebex.up.lib.utils;

import android.app.ProgressDialog;
import android.content.Context;
import android.widget.Toast;

public class ViewUtils
{
	public static ProgressDialog showProgress(Context context, CharSequence title, String message,
			boolean indeterminate, boolean cancelable) {
		return ProgressDialog.show(context, title, message, indeterminate, cancelable);
	}

	public static void dismissDia(ProgressDialog dialog) {
		// Null dialogs and dialogs already hidden are ignored, so this can be called from any exit
		// path.
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}

	/**
	 * @param isLong true 长时间显示
	 */
	public static void getMyToast(Context context, String msg, boolean isLong) {
		Toast.makeText(context, msg, isLong ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
	}
}
