/*
 * Asks the server for a payment URL for one order and returns the raw response body as text,
 * without parsing it. The constructor puts method, portal, payType and orderid into the form
 * fields. connect() POSTs them as UTF-8 and returns the concatenated body on status 200. Any other
 * status or any exception gives null, and the text read so far is logged through saveResultlog in
 * every case.
 */
package com.zenviro.http;

import static com.zenviro.http.GobalConstants.URL.PlatformNo;

import com.zenviro.http.GobalConstants.Method;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.apache.http.HttpResponse;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;

public class GetPayUrl extends HttpAppInterface {

	public GetPayUrl(String orderId,String payType) {// payType  付款类型

		super(null);
		lNameValuePairs.add(new BasicNameValuePair("method",Method.GetAppPayUrl));
		lNameValuePairs.add(new BasicNameValuePair("portal",PlatformNo));
		lNameValuePairs.add(new BasicNameValuePair("payType",payType));
		lNameValuePairs.add(new BasicNameValuePair("orderid", orderId));

	}

	@Override
	public String connect() {
		StringBuilder lEntityString = new StringBuilder();
		try {
			HttpPost httppost = new HttpPost(url);
			httppost.setEntity(new UrlEncodedFormEntity(lNameValuePairs,HTTP.UTF_8));
			HttpResponse responseGPV = lClient.execute(httppost);
			// 记录状态码
			saveStatusCode(responseGPV.getStatusLine().getStatusCode(), url);
			if (200 == responseGPV.getStatusLine().getStatusCode()) {
				InputStream lInputStream = responseGPV.getEntity().getContent();
				BufferedReader reader = new BufferedReader(new InputStreamReader(lInputStream, HTTP.UTF_8));
				String s = null;
				// readLine drops line breaks, so a body spread over several lines comes back
				// joined into one string.
				while ((s = reader.readLine()) != null) {

					lEntityString.append(s);
				}

					return lEntityString.toString();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Also runs after the successful return, so the logged text is exactly what the caller
			// receives.
			saveResultlog(lEntityString.toString(), url);
		}
		return null;
	}

}
