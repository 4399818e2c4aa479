/*
 * Retrieves a user's invoice order list by POSTing to the inherited url with method, portal and
 * UserID in the query string and no body. It returns the response lines joined into one string on
 * HTTP 200, and null otherwise or on an exception.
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

public class GetMyInvoiceList extends HttpAppInterface {

	public GetMyInvoiceList(String UserID) {
		super(null);
		url  = url + "?method=GetInvoiceOrderList&portal=1&UserID=" + UserID;
		Log.e("url", url);
	}

	@Override
	public String connect() {
		saveConnectlog(url);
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
				while ((line = reader.readLine()) != null) {
					total.append(line);
				}
				// The finally block still runs before this value is returned, so the result log
				// gets the full text.
				return total.toString();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			saveResultlog(total.toString(), url);
		}
		// Reached for any non-200 status, after which the log holds an empty string, and after a
		// caught exception.
		return null;
	}
}
