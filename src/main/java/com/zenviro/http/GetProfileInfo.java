/*
 * Checks a user id and password against the server and maps the JSON object it returns onto a
 * Profile. The constructor puts method, userid and password into the form fields and logs the
 * request with the password masked. connect() first calls saveConnectlog, then POSTs the fields.
 * On status 200 it deserializes the full body with the shared Gson instance. Any other status or
 * any exception gives null.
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

public class GetProfileInfo extends HttpAppInterface {

	public GetProfileInfo(String vid,String vpassWord) {
		
		super(null);
		// Built from url and vid only, before the password is touched, so the logged string has no
		// password in it; the password itself goes into the POST body.
		String urlWithoutPassword = url+"?method=ValidateUser&userid="+vid;
		lNameValuePairs.add(new BasicNameValuePair("method","ValidateUser"));
		lNameValuePairs.add(new BasicNameValuePair("userid", vid));
		lNameValuePairs.add(new BasicNameValuePair("password", vpassWord));
		// 日志中不输出密码
		Log.i("GetProfileInfo", urlWithoutPassword+"&password=***");
	}

	@Override
	public Profile connect() {
		saveConnectlog(url);
		StringBuilder lEntityString = new StringBuilder();
		try {
			HttpPost httppost = new HttpPost(url);
			httppost.setEntity(new UrlEncodedFormEntity(lNameValuePairs,HTTP.UTF_8));
			HttpResponse responseGPV = lClient.execute(httppost);
			// 记录状态码
			saveStatusCode(responseGPV.getStatusLine().getStatusCode(), url);
			if (200 == responseGPV.getStatusLine().getStatusCode()) {
				InputStream lInputStream = responseGPV.getEntity().getContent();
				BufferedReader reader = new BufferedReader(new InputStreamReader(lInputStream, HTTP.UTF_8));
				String s = null;
				while ((s = reader.readLine()) != null) {

					lEntityString.append(s);
				}
				Gson gson = GsonFactory.getGsonInstance();
				Type objectType = new TypeToken<Profile>() {
				}.getType();
				// Gson returns null for an empty body instead of throwing, so callers get null for
				// an empty reply as well as for failures.
				return gson.fromJson(lEntityString.toString(), objectType);//当返回的结果是一个对象时
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			saveResultlog(lEntityString.toString(), url);
		}
		return null;
	}

}
