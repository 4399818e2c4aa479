/*
 * Calls the UpdateTrainningStudentdown method for one user and tcid. It posts to a URL that
 * carries all parameters in its query string, with no form body. connect returns the response text
 * on HTTP 200 and an empty string otherwise. The connection, status and body are passed to
 * saveConnectlog, saveStatusCode and saveResultlog.
 */
package com.zenviro.http;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.protocol.HTTP;

public class TrainingUpdateDown extends HttpAppInterface {

	public TrainingUpdateDown(String ID, String tcid) {
		super(null);
		// ID and tcid are concatenated without URL encoding, so they must contain only characters
		// that are valid in a query string.
		this.url = "https://www.training-portal.example//ipad/default.aspx?method=UpdateTrainningStudentdown&UserID="
				+ ID + "&tcid=" + tcid;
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
			saveResultlog( builder.toString(),url);
		}

		return "";

	}

}
