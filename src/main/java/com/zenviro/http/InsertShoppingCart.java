/*
 * Posts a shopping-cart insertion for one user and product as a UTF-8 form. connect returns the
 * raw response body on HTTP 200, or null on any other status or exception. The status code goes to
 * saveStatusCode before it is checked, and saveResultlog runs in the finally block on every path.
 */
package com.zenviro.http;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.apache.http.HttpResponse;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;

public class InsertShoppingCart extends HttpAppInterface {
	public InsertShoppingCart(String userid, String productID, String productType) {
		super(null);
		lNameValuePairs.add(new BasicNameValuePair("method","InsertShoppingCart"));
		lNameValuePairs.add(new BasicNameValuePair("UserID", userid));
		lNameValuePairs.add(new BasicNameValuePair("ProductID", productID));
		lNameValuePairs.add(new BasicNameValuePair("ProductType", productType));
	}
	
	@Override
	public String connect() {
		StringBuilder builder = new StringBuilder();
		try {
			HttpPost httpPost = new HttpPost(url);

			UrlEncodedFormEntity mUrlEncodedFormEntity = new UrlEncodedFormEntity(
					lNameValuePairs, HTTP.UTF_8);
			httpPost.setEntity(mUrlEncodedFormEntity);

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
				// The finally block still runs after this return, so saveResultlog receives the
				// full body. On a non-200 status or a failure it gets whatever was read so far,
				// which is an empty string if reading never started.
				return builder.toString();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			//保存ResultLog
			saveResultlog(builder.toString(),url);
		}
		return null;
	}
}
