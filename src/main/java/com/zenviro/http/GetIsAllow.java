/*
 * Asks whether a function of the given type is allowed. The constructor stores method, portal and
 * type as form pairs, and connect posts them UTF-8 form-encoded and parses the joined body as a
 * JSON object. It maps that object into an IsAllowInfo with a plain new Gson rather than the
 * shared instance and logs the outcome. Null is returned for a non-200 status or any exception,
 * and no connect log is written.
 */
package com.zenviro.http;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.zenviro.bean.IsAllowInfo;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;
import org.json.JSONObject;

public class GetIsAllow extends HttpAppInterface {

	public GetIsAllow(Context context, String type) {
		super(null);
		lNameValuePairs.add(new BasicNameValuePair("method","GetIsAllowFunc"));
		lNameValuePairs.add(new BasicNameValuePair("portal", "1"));
		lNameValuePairs.add(new BasicNameValuePair("type", type));
		Log.e("GetIsAllow", url + "?method=GetIsAllowFunc");
	}

	@Override
	public IsAllowInfo connect() {
		StringBuilder total = new StringBuilder();
		IsAllowInfo isAllowInfo = null;
		try {
			HttpPost hp = new HttpPost(url);
			UrlEncodedFormEntity ep = new UrlEncodedFormEntity(lNameValuePairs,
					HTTP.UTF_8);
			hp.setEntity(ep);
			HttpResponse response = lClient.execute(hp);
			saveStatusCode(response.getStatusLine().getStatusCode(), url);
			if (HttpStatus.SC_OK == response.getStatusLine().getStatusCode()) {
				HttpEntity entity = response.getEntity();
				InputStream is = entity.getContent();
				BufferedReader reader = new BufferedReader(new InputStreamReader(
						is, "UTF-8"));
				String line;
				while ((line = reader.readLine()) != null) {
					total.append(line);
				}
				// Building a JSONObject first makes a body that is not a JSON object fail here
				// with an exception, caught below, before Gson sees it.
				JSONObject jsonObject = new JSONObject(total.toString());
				Gson itemjson = new Gson();
				isAllowInfo = itemjson.fromJson(jsonObject.toString(), IsAllowInfo.class);
				// The body of a non-200 response is never read, so in that case the result stays
				// null and neither branch logs.
				if(isAllowInfo != null){
					Log.i("abcd", "getIsAllow" +isAllowInfo.getIsAllow() + "  msg = " + isAllowInfo.getIsAllowMessage());
				}else{
					Log.i("abcd", "getIsAllow" +" info = null");
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Logs the text read even when parsing threw.
			saveResultlog(total.toString(), url);
		}
		return isAllowInfo;
	}
}
