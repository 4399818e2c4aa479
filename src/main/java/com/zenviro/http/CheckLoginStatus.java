/*
 * Sends a login-status check as a POST whose parameters sit in a query string built onto the
 * inherited url, and returns the response body as one string on HTTP 200, or null for any other
 * status or an exception.
 */
package com.zenviro.http;

import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.message.BasicNameValuePair;

public class CheckLoginStatus extends HttpAppInterface {

	public CheckLoginStatus(String userID, String Mac) {
		super(null);
		// userID and Mac are appended as given, so a null argument becomes the text "null" in the
		// query.
		url = url + "?method=CheckLoginStatus&UserID=" + userID + "&Mac=" + Mac;
		lNameValuePairs.add(new BasicNameValuePair("Portal", "1"));
		Log.e("CheckLoginStatus", "--->" + url);
	}

	@Override
	public String connect() {
		StringBuilder total = new StringBuilder();
		try {
			HttpPost hp = new HttpPost(url);
			HttpResponse lResponse = lClient.execute(hp);
			saveStatusCode(lResponse.getStatusLine().getStatusCode(), url);
			if (HttpStatus.SC_OK == lResponse.getStatusLine().getStatusCode()) {
				HttpEntity lEntity = lResponse.getEntity();
				InputStream is = lEntity.getContent();
				BufferedReader reader = new BufferedReader(
						new InputStreamReader(is, "UTF-8"));
				String line;
				// readLine drops line terminators, so the lines are joined with no separator; a
				// two-line body "a" and "b" returns "ab".
				while ((line = reader.readLine()) != null) {
					total.append(line);
				}
				Log.i("result", "CheckLogin--->" + total.toString());
				return total.toString();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Reached for a non-200 status and after any caught exception.
		return null;
	}
}
