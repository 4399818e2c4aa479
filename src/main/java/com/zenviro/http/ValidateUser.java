/*
 * Checks a user's credentials against the server. The constructor puts the method name, user ID,
 * password and MAC address into the inherited form-field list. connect() posts those fields as a
 * UTF-8 form body and maps the JSON of a 200 response onto a Profile through the shared Gson. Any
 * other status, an I/O failure or malformed JSON returns null, so a caller cannot tell a network
 * problem from an unreadable reply.
 */
package com.zenviro.http;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zenviro.bean.Profile;
import com.zenviro.utils.GsonFactory;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Type;

import org.apache.http.HttpResponse;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.message.BasicNameValuePair;

/*
 * 验证用户登陆是否成功
 */
public class ValidateUser extends HttpAppInterface {
	public ValidateUser(String userid, String password,String mac) {
		super(null);
		// 日志中不输出密码
		String logUrl = url + "?method=ValidateUser" + "&UserID=" + userid
				+ "&mac=" + mac;
		// The password is added only to this list, so it travels in the POST body and appears in
		// neither url nor logUrl.
		lNameValuePairs.add(new BasicNameValuePair("method", "ValidateUser"));
		lNameValuePairs.add(new BasicNameValuePair("UserID", userid));
		lNameValuePairs.add(new BasicNameValuePair("password", password));
		lNameValuePairs.add(new BasicNameValuePair("mac", mac));
		Log.i("ValidateUser", logUrl);
	}

	@Override
	public Profile connect() {
		StringBuilder strBuilder = new StringBuilder();

		try {
			HttpPost request = new HttpPost(url);
			request.setEntity(new UrlEncodedFormEntity(lNameValuePairs, "UTF-8"));
			HttpResponse httpResponse = lClient
					.execute(request);
			saveStatusCode(httpResponse.getStatusLine().getStatusCode(), url);
			if (200 == httpResponse.getStatusLine().getStatusCode()) {
				// 取出回应字串
				InputStream inputStream = httpResponse.getEntity()
						.getContent();
				BufferedReader reader = new BufferedReader(
						new InputStreamReader(inputStream, "UTF-8"));

				for (String str = ""; (str = reader.readLine()) != null;) {
					strBuilder.append(str);
				}
				Log.e("ValidateUser", strBuilder.toString());
				Gson gson = GsonFactory.getGsonInstance(); 
				Type type = new TypeToken<Profile>() {
				}.getType();
				// Parsing stays inside the try, so a JSON syntax error is caught below and becomes
				// a null result. Unlike the other request classes, no saveResultlog call wraps
				// this method.
				return gson.fromJson(strBuilder.toString(), type);

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
}
