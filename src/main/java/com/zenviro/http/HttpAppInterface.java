/*
 * Base of the form-POST request classes. It gives each instance its own HttpClient with 60-second
 * timeouts, a target url starting at the default prefix, and a parameter list that subclass
 * constructors fill. Subclasses implement connect to send the request and turn the reply into a
 * typed result, using the three log helpers along the way.
 */
package com.zenviro.http;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;

/**
 * 所有接口请求类的基类：子类在url后拼参数或把参数放进lNameValuePairs，用lClient发请求。
 */
public abstract class HttpAppInterface {
	private static final String TAG = "HttpAppInterface";

	/**
	 * Subclasses post to this field, so a subclass that needs another endpoint must change it
	 * before connect.
	 */
	protected String url = GobalConstants.URL.DEFAULTPREFIX;
	/**
	 * Filled by subclass constructors and sent as the url-encoded form body.
	 */
	protected List<NameValuePair> lNameValuePairs = new ArrayList<NameValuePair>();
	protected HttpClient lClient;

	/**
	 * The context parameter is not used, which is why subclasses pass null.
	 */
	public HttpAppInterface(Context context) {
		BasicHttpParams params = new BasicHttpParams();// 设置连接超时和请求数据超时
		// Both values are in milliseconds: 60000 gives 60 seconds to connect and 60 seconds
		// between data packets.
		HttpConnectionParams.setConnectionTimeout(params, 60000);
		HttpConnectionParams.setSoTimeout(params, 60000);
		lClient = new DefaultHttpClient(params);
	}

	protected void saveConnectlog(String url) {
		Log.i(TAG, "connect:" + url);
	}

	protected void saveStatusCode(int statusCode, String url) {
		Log.i(TAG, "status:" + statusCode + " " + url);
	}

	protected void saveResultlog(String result, String url) {
		Log.i(TAG, "result:" + url + " " + result);
	}

	/**
	 * Subclasses narrow the return type, for example to Integer, String or a List.
	 */
	public abstract Object connect();
}
