/*
 * Removes one shopping cart entry for the logged-in user through a form POST and parses the reply
 * as an integer. A non-200 status, a thrown exception or a reply that is not a number all end in
 * 0. The body is logged in the finally block whatever happens.
 */
package com.zenviro.http;

import com.zenviro.application.MyApplication;
import com.zenviro.http.GobalConstants.Method;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.apache.http.HttpResponse;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;

/**
 * 删除购物车中的一条：服务器回1表示成功，其他情况connect返回0。
 */
public class DelteShopCart extends HttpAppInterface {

	public DelteShopCart(String id) {
		// Passes null because HttpAppInterface never uses the context it receives.
		super(null);
		lNameValuePairs.add(new BasicNameValuePair("method", Method.DeleteShoppingCart));
		// Needs a logged-in user; myUser is dereferenced here without a check.
		lNameValuePairs.add(new BasicNameValuePair("UserID", MyApplication.myUser.getUserID()));
		lNameValuePairs.add(new BasicNameValuePair("ID", id));
	}

	@Override
	public Integer connect() {
		StringBuilder lEntityString = new StringBuilder();
		try {
			HttpPost httppost = new HttpPost(url);
			httppost.setEntity(new UrlEncodedFormEntity(lNameValuePairs, HTTP.UTF_8));
			HttpResponse responseGPV = lClient.execute(httppost);
			// 记录状态码
			saveStatusCode(responseGPV.getStatusLine().getStatusCode(), url);
			// Any other status skips the body and drops out to return 0.
			if (200 == responseGPV.getStatusLine().getStatusCode()) {
				InputStream lInputStream = responseGPV.getEntity().getContent();
				BufferedReader reader = new BufferedReader(new InputStreamReader(lInputStream, HTTP.UTF_8));
				String s = null;
				while ((s = reader.readLine()) != null) {
					lEntityString.append(s);
				}
				// The entry id goes in as ID. The reply, with lines joined and surrounding
				// whitespace trimmed, must be a bare number; anything else raises an exception
				// that is caught, and 0 is returned.
				return Integer.parseInt(lEntityString.toString().trim());
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			saveResultlog(lEntityString.toString(), url);
		}
		return 0;
	}

}
