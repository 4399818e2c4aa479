/*
 * Builds the form fields for an order-insertion call and posts them, UTF-8 encoded, through the
 * url and lClient that this class does not declare itself. connect returns a short confirmation
 * prefix of the response body on HTTP 200. It returns null on any other status and on an encoding,
 * protocol or I/O failure.
 */
package com.zenviro.http;

import android.content.Context;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;

public class InsertPayOrder extends HttpAppInterface {

	/**
	 * The Context argument is not read; every value goes into lNameValuePairs in this order, with
	 * PayTerminal fixed to "app".
	 */
	public InsertPayOrder(Context mContext, String productID, String userid,
			String payType) {
		super(null);
		this.lNameValuePairs.add(new BasicNameValuePair("method",
				"InsertPayOrder"));
		this.lNameValuePairs.add(new BasicNameValuePair("UserID", userid));
		this.lNameValuePairs.add(new BasicNameValuePair("orderid", productID));
		this.lNameValuePairs
				.add(new BasicNameValuePair("PayTerminal", "app"));
		this.lNameValuePairs.add(new BasicNameValuePair("PayType", payType));
		Log.e("InsertPayOrder", url + "?method=InsertPayOrder&UserID=" + userid
				+ "&orderid=" + productID + "&PayTerminal=app&PayType="
				+ payType);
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

			if (httpResponse.getStatusLine().getStatusCode() == 200) {

				InputStream inputStream = httpResponse.getEntity().getContent();
				InputStreamReader inputStreamReader = new InputStreamReader(
						inputStream, HTTP.UTF_8);
				BufferedReader reader = new BufferedReader(inputStreamReader);
				String line = "";
				// Lines are joined without separators, so a multi-line body is handled as one
				// string.
				while ((line = reader.readLine()) != null) {
					builder.append(line);
				}

				// Only the first four characters are returned; a shorter body is returned whole.
				String s = builder.substring(0, Math.min(4, builder.length()));
				// The text after the last colon is taken as the order number and is only logged,
				// so "ok:123" yields "123". With no colon, lastIndexOf gives -1, the start index
				// becomes 0 and the whole body is used.
				String orderNumber = builder.substring(builder.lastIndexOf(":") + 1);
				Log.i("InsertOrder", "orderNumber==" + orderNumber);
				Log.i("InsertOrder", "confirmString==" + s);
				return s;

			}

		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		return null;
	}

}
