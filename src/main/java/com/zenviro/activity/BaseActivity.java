/*
 * Base for the app's activities: before the window exists it removes the title bar and, above API
 * 18, makes the status bar translucent and tints it through SystemBarTintManager; after
 * super.onCreate it keeps the screen on.
 */
package com.zenviro.activity;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import com.zenviro.utils.SystemBarTintManager;

public class BaseActivity extends Activity {

	@Override
	protected void onCreate(Bundle arg0) {
		// Must run before setContentView, which subclasses call only after super.onCreate returns.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		if (Build.VERSION.SDK_INT > 18) {
			Window window = getWindow();
			window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			SystemBarTintManager tintManager = new SystemBarTintManager(this);
			// enable status bar tint
			tintManager.setStatusBarTintEnabled(true);
			tintManager.setStatusBarTintColor(Color.parseColor("#37abfc"));
		}
		super.onCreate(arg0);
		// 保持屏幕唤醒
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

	}

}
