/*
 * Pulls a user's study records for one course by POSTing method SyncUserStudyData with UserID and
 * CourseNumber. It binds the UserStudyInfoList array in the JSON object reply to UserStudyInfoList
 * objects. The constructor fills the form fields. connect() sends them, reads the full body on
 * status 200, logs its length and then deserializes it. A non-200 status, a missing key or bad
 * JSON returns null. The body text read is passed to saveResultlog on every path.
 */
package com.zenviro.http;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zenviro.bean.UserStudyInfoList;
import com.zenviro.http.GobalConstants.Method;
import com.zenviro.utils.GsonFactory;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;
import org.json.JSONObject;

/**
 * 从云课同步学习记录
 */
public class GetYKCourseInfo extends HttpAppInterface {

	public GetYKCourseInfo(String coursenumb, String userid) {
		super(null);
		lNameValuePairs.add(new BasicNameValuePair("method",Method.SyncUserStudyData));
		lNameValuePairs.add(new BasicNameValuePair("UserID",userid));
		lNameValuePairs.add(new BasicNameValuePair("CourseNumber", coursenumb));
		// Shows the form fields as a query string for the log; the request itself carries them in
		// a POST body.
		Log.i("GetYKCourseInfo", url+"?method="+Method.SyncUserStudyData+"&UserID="+userid+"&CourseNumber="+coursenumb);
	}

	@Override
	public List<UserStudyInfoList> connect() {
		StringBuilder lEntityString = new StringBuilder();
		List<UserStudyInfoList> ykVideoGetCourseInfo = new ArrayList<UserStudyInfoList>();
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
				// Logs only the number of characters received, not the body itself.
				Log.i("yk", "ykVideoGetCourseInfo:S.lenth=" + lEntityString.length() );
				JSONObject json  = new JSONObject(lEntityString.toString());
				Gson gson = GsonFactory.getGsonInstance();
				Type objectType = new TypeToken<List<UserStudyInfoList>>(){}.getType();
				// The JSON key and the element type share the name UserStudyInfoList. Each element
				// of the array becomes one UserStudyInfoList object in the returned list.
				return gson.fromJson(json.get("UserStudyInfoList").toString(), objectType); // 返回用户学习记录信息

			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			saveResultlog(lEntityString.toString(), url);
		}
		return null;
	}

}
