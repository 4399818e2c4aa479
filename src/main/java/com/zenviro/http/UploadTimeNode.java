/*
 * Uploads a time node for a user's course. The constructor fills the inherited lNameValuePairs
 * list instead of extending url, and connect() sends those pairs as a UTF-8 form body of a POST to
 * the unchanged url. It returns the joined response lines on status 200 and an empty string on any
 * other status or exception. saveConnectlog and saveResultlog bracket the request.
 */
package com.zenviro.http;

import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.apache.http.HttpResponse;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.message.BasicNameValuePair;

public class UploadTimeNode extends HttpAppInterface {
	// 时间节点上传
	public UploadTimeNode(String userid, String coursenumber, String timenode) {
		super(null);
		lNameValuePairs.add(new BasicNameValuePair("method",
				"UploadTimeNode"));
		lNameValuePairs.add(new BasicNameValuePair("userid", userid));
		lNameValuePairs.add(new BasicNameValuePair("coursenumber",
				coursenumber));
		lNameValuePairs.add(new BasicNameValuePair("timenode", timenode));
		// This string only shows the form fields in query form for reading. The request itself
		// sends them in the body, and url is left without them.
		Log.e("UploadTimeNode", url + "?method=" + "UploadTimeNode"
				+ "&userid=" + userid + "&" + "coursenumber=" + coursenumber
				+ "&timenode=" + timenode);
	}

	@Override
	public String connect() {
		saveConnectlog(url);
		StringBuilder strBuilder = new StringBuilder();

		try {
			HttpPost request = new HttpPost(url);
			// The pairs must already be in the list before this line, since the entity is encoded
			// from them here. UTF-8 keeps non-ASCII values intact in the body.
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

				return strBuilder.toString();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			saveResultlog(strBuilder.toString(), url);
		}
		return "";
	}
}
