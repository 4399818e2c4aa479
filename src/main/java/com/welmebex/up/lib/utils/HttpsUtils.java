/*
 * Sends a form-encoded POST built from a string map, where one reserved key carries the target
 * address instead of a form field.
 */
package com.welmebex.up.lib.utils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;

public class HttpsUtils
{
	/** 参数表中存放请求地址的键 */
	private static final String ACCESS_NETWORK = "ACCESS_NETWORK";

	/**
	 * 以 UTF-8 表单 POST 参数表（ACCESS_NETWORK 为请求地址，不作为参数发送）
	 */
	public static HttpResponse getPostHttpsResponse(Map<String, String> params) throws Exception {
		List<NameValuePair> pairs = new ArrayList<NameValuePair>();
		for (Map.Entry<String, String> entry : params.entrySet()) {
			// Skipping the reserved key keeps the address out of the body. Every other entry
			// becomes one name/value pair, in the map's iteration order.
			if (!ACCESS_NETWORK.equals(entry.getKey())) {
				pairs.add(new BasicNameValuePair(entry.getKey(), entry.getValue()));
			}
		}
		HttpPost post = new HttpPost(params.get(ACCESS_NETWORK));
		post.setEntity(new UrlEncodedFormEntity(pairs, HTTP.UTF_8));
		// A new client is created on each call, and the response is returned unread, so the caller
		// consumes its entity and checks the status code.
		return new DefaultHttpClient().execute(post);
	}
}
