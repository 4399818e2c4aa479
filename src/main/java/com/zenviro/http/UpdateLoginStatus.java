/*
 * Tells the server a user's login state through a POST that carries all its parameters in the
 * query string built by the constructor. connect() runs that request once with the inherited
 * lClient and returns the response body as text. A non-200 status or any exception gives an empty
 * string instead.
 */
package com.zenviro.http;

import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;

/*
 * 更新用户的当前登陆状态
 */
public class UpdateLoginStatus extends HttpAppInterface {

	public UpdateLoginStatus(String userid, String islogin, String Mac) {
		super(null);
		url = url + "?method=UpdateLoginStatus" + "&userid=" + userid
				+ "&islogin=" + islogin + "&Mac=" + Mac;
		Log.i("UpdateLoginStatus", "--->" + url);
	}

	@Override
	public String connect() {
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

				// readLine drops line terminators, so a body with the two lines "ok" and "1" comes
				// back as "ok1".
				for (String str = ""; (str = reader.readLine()) != null;) {
					strBuilder.append(str);
				}

				return strBuilder.toString();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// finally runs before either return. On status 200 saveResultlog receives the full
			// body; otherwise it receives the still-empty builder.
			saveResultlog(strBuilder.toString(), url);
		}
		return "";
	}
}
