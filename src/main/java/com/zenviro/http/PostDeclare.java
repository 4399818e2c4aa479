/*
 * Generic form POST for the declaration endpoints. The caller names the method and passes extra
 * keys and values as one flat list, and connect returns the raw reply text.
 */
package com.zenviro.http;

import com.zenviro.application.MyApplication;

import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

/**
 * 申报类接口（PostAccountDeclare、PostCourseDeclare）：表单提交method、UserID和给出的键值，返回服务器的文字，失败时返回null。
 */
public class PostDeclare extends HttpAppInterface {
	public PostDeclare(String method, String... keyValues) {
		super(null);
		lNameValuePairs.add(new BasicNameValuePair("method", method));
		lNameValuePairs.add(new BasicNameValuePair("UserID", MyApplication.myUser.getUserID()));
		// Reads the values two at a time as key then value. An odd trailing element has no value
		// and is dropped: ("A","1","B") adds only A=1.
		for (int i = 0; i + 1 < keyValues.length; i += 2) {
			lNameValuePairs.add(new BasicNameValuePair(keyValues[i], keyValues[i + 1]));
		}
	}

	@Override
	public String connect() {
		saveConnectlog(url);
		try {
			HttpPost post = new HttpPost(url);
			post.setEntity(new UrlEncodedFormEntity(lNameValuePairs, HTTP.UTF_8));
			// The status code is not checked, so the body of an error response is returned just
			// like a success. Only exceptions give null.
			String result = EntityUtils.toString(lClient.execute(post).getEntity(), HTTP.UTF_8);
			saveResultlog(result, url);
			return result;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
