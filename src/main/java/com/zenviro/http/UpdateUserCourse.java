/*
 * Adds or removes a course for a user, with every parameter placed in the query string of a POST.
 * connect() reads the body of a 200 response, joins its lines, and parses the text as JSON into
 * resultInfo using the shared Gson from GsonFactory. It returns that object, or null for any other
 * status, an I/O error or unparseable JSON. The raw text is always passed to saveResultlog.
 */
package com.zenviro.http;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zenviro.bean.resultInfo;
import com.zenviro.utils.GsonFactory;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Type;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;

/**
 * 根据用户号更新用户购买的课程信息
 * 
 */
public class UpdateUserCourse extends HttpAppInterface {
	public UpdateUserCourse(String UserID, String CourseNumber,
			String AddAndDel) {
		super(null);
		url = url + "?method=UpdateUserCourse" + "&UserID=" + UserID
				+ "&CourseNumber=" + CourseNumber + "&AddAndDel=" + AddAndDel;
		Log.i("UpdateUserCourse", "url=" + url);
	}

	@Override
	public resultInfo connect() {
		saveConnectlog(url);
		StringBuilder strBuilder = new StringBuilder();

		try {
			HttpPost request = new HttpPost(url);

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

				Gson gson =GsonFactory.getGsonInstance();
				Type type = new TypeToken<resultInfo>() {
				}.getType();
				// Parsing runs inside the try, so malformed JSON is caught below and the method
				// falls through to return null. The finally block still logs the raw body that
				// failed to parse.
				return gson.fromJson(strBuilder.toString(), type);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			saveResultlog(strBuilder.toString(), url);
		}
		return null;
	}
}
