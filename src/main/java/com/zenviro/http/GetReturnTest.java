/*
 * Submits a user's exam result by POSTing ExamID, Date, UserID and Data under method
 * UpdateUserExam, and returns the server's reply text. Unlike the list requests in this package,
 * connect() does not return null on failure. A non-200 status or an exception leaves the result as
 * whatever was read before the failure, possibly the empty string. saveConnectlog runs before the
 * request and saveResultlog after it.
 */
package com.zenviro.http;

import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;

public class GetReturnTest extends HttpAppInterface {

	public GetReturnTest(String examid, String date, String data,String userid) {

		super(null);

		lNameValuePairs.add(new BasicNameValuePair("method","UpdateUserExam"));
		lNameValuePairs.add(new BasicNameValuePair("ExamID", examid));
		lNameValuePairs.add(new BasicNameValuePair("Date", date));
		lNameValuePairs.add(new BasicNameValuePair("UserID", userid));
		lNameValuePairs.add(new BasicNameValuePair("Data", data));

		// Logs every parameter, Data included, as a query string for reading, although the request
		// itself goes out as a POST body.
		Log.e("GetReturnTest", url + "?method=UpdateUserExam&ExamID=" + examid + "&Date=" + date + "&UserID=" + userid + "&Data=" + data);

	}

	@Override
	public String connect() {
		saveConnectlog(url);
		StringBuilder lEntityString = new StringBuilder();
		Boolean result = false;

		try {
			HttpPost httppost = new HttpPost(url);
			httppost.setEntity(new UrlEncodedFormEntity(lNameValuePairs,HTTP.UTF_8));
			HttpResponse response = lClient.execute(httppost);
			// 记录状态码
			saveStatusCode(response.getStatusLine().getStatusCode(), url);

			if (HttpStatus.SC_OK == response.getStatusLine().getStatusCode()) {
				InputStream lInputStream = response.getEntity().getContent();
				BufferedReader reader = new BufferedReader(new InputStreamReader(lInputStream, HTTP.UTF_8));
				String s;
				while ((s = reader.readLine()) != null) {
					lEntityString.append(s);
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			saveResultlog(lEntityString.toString(), url);
		}
		// Placed after the try block, so the caller always gets a String. An empty string is what
		// a failed request returns when nothing was read.
		return lEntityString.toString();
	}
}
