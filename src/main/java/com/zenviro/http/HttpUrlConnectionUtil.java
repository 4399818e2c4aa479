/*
 * Opens an HTTP connection to a URL with a 5-second connect timeout and hands it back only on a
 * success code. The second overload asks the server to resume from a byte offset. On a bad code or
 * any exception the connection is disconnected and null is returned, so a non-null result is an
 * open connection that the caller must read and disconnect.
 */
package com.zenviro.http;

import android.util.Log;

import java.net.HttpURLConnection;
import java.net.URL;

public class HttpUrlConnectionUtil {
	public static HttpURLConnection download(String urlStr) {
		HttpURLConnection conn = null;
		try {
			URL url = new URL(urlStr);
			conn = (HttpURLConnection) url.openConnection();
			conn.setRequestProperty("Charset", "UTF-8");
			conn.setConnectTimeout(5000);
			conn.connect();
			if (conn.getResponseCode() == 200) {
				return conn;
			} else {
				Log.e("HttpURLConnection", "请求失败");
			}
		} catch (Exception e) {
			e.printStackTrace();
			Log.e("HttpURLConnection", "发生异常，请求失败");
		}
		if (conn != null) {
			conn.disconnect();
		}
		return null;
	}

	public static HttpURLConnection download(String urlStr, long finished) {
		HttpURLConnection conn = null;
		try {
			URL url = new URL(urlStr);
			conn = (HttpURLConnection) url.openConnection();
			conn.setRequestProperty("Charset", "UTF-8");
			conn.setConnectTimeout(5000);
			// With finished = 1024 the header reads "bytes=1024-", which requests everything from
			// byte 1024 to the end.
			conn.setRequestProperty("Range", "bytes=" + finished + "-"); // 设置获取实体数据的范围
			conn.connect();
			int code = conn.getResponseCode();
			if (code == HttpURLConnection.HTTP_OK
					|| code == HttpURLConnection.HTTP_PARTIAL) { // 服务器返回的数据范围不是200，是206
				Log.e("断点续传", "请求成功");
				return conn;
			} else {
				Log.e("HttpURLConnection", "请求失败");
			}
		} catch (Exception e) {
			e.printStackTrace();
			Log.e("HttpURLConnection", "发生异常，请求失败");
		}
		if (conn != null) {
			conn.disconnect();
		}
		return null;
	}
}
