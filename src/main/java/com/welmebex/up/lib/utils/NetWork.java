/*
 * Reports connectivity as an int: 1 when the system has an active network that is connected, and 0
 * otherwise, including when no network is active.
 */
package com.welmebex.up.lib.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetWork
{
	/**
	 * @return 0 无网络，1 有网络
	 */
	public static int netWorkType(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		return info != null && info.isConnected() ? 1 : 0;
	}
}
