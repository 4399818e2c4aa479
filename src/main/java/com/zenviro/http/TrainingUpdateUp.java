/*
 * Calls the UpdateTrainningStudentup method for one user and tcid. It posts to a URL whose query
 * string holds every parameter, with no form body. connect returns the response text on HTTP 200
 * and "" on any other status or failure. The URL, status code and body go to saveConnectlog,
 * saveStatusCode and saveResultlog.
 */
package com.zenviro.http;

import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.protocol.HTTP;

public class TrainingUpdateUp extends HttpAppInterface {

	public TrainingUpdateUp(String ID, String tcid) {
		super(null);
		// The url field is replaced, so any base URL set by the superclass is not used. ID and
		// tcid go in unencoded.
		url = "https://www.training-portal.example//ipad/default.aspx?method=UpdateTrainningStudentup&UserID="
				+ ID + "&tcid=" + tcid;
		Log.i("TrainingUpdateUp", "-------------->" + url);
	}

	@Override
	public String connect() {
		saveConnectlog(url);
		StringBuilder builder = new StringBuilder();
		try {
			HttpPost httpPost = new HttpPost(url);
			HttpResponse httpResponse = lClient.execute(httpPost);
			//保存StatusCode
			saveStatusCode(httpResponse.getStatusLine().getStatusCode(),url);

			if (200 == httpResponse.getStatusLine().getStatusCode()) {

				InputStream inputStream = httpResponse.getEntity().getContent();
				InputStreamReader inputStreamReader = new InputStreamReader(
						inputStream, HTTP.UTF_8);
				BufferedReader reader = new BufferedReader(inputStreamReader);
				String line = "";
				while ((line = reader.readLine()) != null) {
					builder.append(line);
				}
				return builder.toString();
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}finally{
			//保存ResultLog
			saveResultlog(builder.toString(),url);
		}
		// A non-200 status or a caught exception gives "" rather than null, so callers should test
		// for an empty string.
		return "";

	}

}
