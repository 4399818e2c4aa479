/*
 * Sends a login request with user ID, password and MAC as a UTF-8 form. A 200 response body is
 * turned into a Profile through the shared Gson instance from GsonFactory. Any other status, a
 * network failure or malformed JSON ends in null, so the return value alone cannot tell a rejected
 * login from a transport error.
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
import org.apache.http.protocol.HTTP;

public class LoginUser extends HttpAppInterface {

	public LoginUser(String username,String password,String mac) {
		super(null);
		lNameValuePairs.add(new BasicNameValuePair("method", "LoginUser"));
		lNameValuePairs.add(new BasicNameValuePair("UserID", username));
		lNameValuePairs.add(new BasicNameValuePair("password", password));
		lNameValuePairs.add(new BasicNameValuePair("mac", mac));
		// 日志中不输出密码
		Log.i("ValidateUser",url+"?method=LoginUser&UserID="+username+"&password=***&mac="+mac);
	}

	@Override
	public Profile connect() {
		StringBuilder builder = new StringBuilder();
		try {
			HttpPost httpPost = new HttpPost(url);
			UrlEncodedFormEntity mUrlEncodedFormEntity = new UrlEncodedFormEntity(
					lNameValuePairs, HTTP.UTF_8);
			httpPost.setEntity(mUrlEncodedFormEntity);
			HttpResponse httpResponse = lClient.execute(httpPost);
			
			//保存StatusCode
			saveStatusCode(httpResponse.getStatusLine().getStatusCode(),url);
			
			if (200 == httpResponse.getStatusLine().getStatusCode()) {
				InputStream inputStream = httpResponse.getEntity().getContent();
				InputStreamReader inputStreamReader = new InputStreamReader(
						inputStream, HTTP.UTF_8);
				BufferedReader reader = new BufferedReader(inputStreamReader);
				String line = "";
				// Lines are joined without separators, which the JSON parse tolerates because line
				// breaks between tokens are only whitespace.
				while ((line = reader.readLine()) != null) {
					builder.append(line);
				}
				
				Gson gson = GsonFactory.getGsonInstance();
				// The anonymous TypeToken subclass captures Profile as the target type. An empty
				// body makes Gson return null rather than throw.
				Type type = new TypeToken<Profile>() {
				}.getType();
				return gson.fromJson(builder.toString(), type);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

}
