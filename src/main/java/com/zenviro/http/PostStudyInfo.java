/*
 * Uploads one study record for a course. The record is serialized with Gson into a JSON envelope
 * and posted as the Data form field. connect sends the request, passes the status code to
 * saveStatusCode and logs it, but it never reads the body and returns null on every path, so
 * success shows only in the logs.
 */
package com.zenviro.http;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zenviro.application.MyApplication;
import com.zenviro.bean.UserStudyInfoList;
import com.zenviro.utils.GsonFactory;

import org.apache.http.HttpResponse;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;

public class PostStudyInfo extends HttpAppInterface {
	private String coursenumber;
	private UserStudyInfoList userStudyInfoList;

	/**
	 * MyApplication.myUser must be set before construction, because its user ID is read here.
	 * coursenumber and the list are kept in fields, but the request uses only the pairs built
	 * below.
	 */
	public PostStudyInfo(Context mcontext,String coursenumber,UserStudyInfoList userStudyInfoList) {
		super(mcontext);
		Gson gson = GsonFactory.getGsonInstance();
		this.coursenumber=coursenumber;
		this.userStudyInfoList=userStudyInfoList;
		lNameValuePairs.add(new BasicNameValuePair("method", "SyncUserStudyData"));
		lNameValuePairs.add(new BasicNameValuePair("UserID", MyApplication.myUser
				.getUserID()));
		lNameValuePairs.add(new BasicNameValuePair("coursenumber",coursenumber));
		// The single serialized object becomes the only element of the UserStudyInfoList array,
		// with totalCount fixed to "1" and a trailing newline, giving
		// {"totalCount":"1","UserStudyInfoList":[{...}]}.
		lNameValuePairs.add(new BasicNameValuePair("Data",
				"{\"totalCount\":\"1\",\"UserStudyInfoList\":[" + gson.toJson(userStudyInfoList, new TypeToken<UserStudyInfoList>() {
				}.getType()) + "]}\n"));
		
		Log.i("PostStudyInfo", "url1==" + "https://www.training-portal.example/ipad/default.aspx?method=SyncUserStudyData&UserID="
				+ MyApplication.myUser.getUserID() + "&coursenumber="+coursenumber+"&Data={\"totalCount\":\"1\",\"UserStudyInfoList\":["
				+ gson.toJson(userStudyInfoList, new TypeToken<UserStudyInfoList>() {
				}.getType()) + "]}\n");
	}

	@Override
	public Object connect() {
		HttpPost httpPost;
		try {
			httpPost = new HttpPost(url);
			UrlEncodedFormEntity mUrlEncodedFormEntity = new UrlEncodedFormEntity(
					lNameValuePairs, HTTP.UTF_8);
			httpPost.setEntity(mUrlEncodedFormEntity);
			HttpResponse httpResponse = lClient.execute(httpPost);
			saveStatusCode(httpResponse.getStatusLine().getStatusCode(),url);
			Log.i("yk", "StudyInfoUPCode="
					+ httpResponse.getStatusLine().getStatusCode());
			if (200 == httpResponse.getStatusLine().getStatusCode()) {
				// 成功
			} else {
				// 失败
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return null;
	}
}
