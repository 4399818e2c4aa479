/*
 * Requests one page of article channels. The constructor stores method, Portal, PageCount and Page
 * as form pairs, and connect posts them UTF-8 form-encoded to the inherited url and joins the body
 * lines. It parses the text as a JSON object and, when totalCount is above zero, turns the
 * ChannelInfoList array into CourseChannelInfo objects through the shared Gson instance. Connect,
 * status and result logs are written in that order around each call, and the result is null for a
 * non-200 status, a totalCount of zero or less, or any exception.
 */
package com.zenviro.http;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zenviro.bean.CourseChannelInfo;
import com.zenviro.utils.GsonFactory;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;
import org.json.JSONObject;

public class GetArticleChannelInfoList extends HttpAppInterface {

	public GetArticleChannelInfoList(int page_count, int page) {
		super(null);
		lNameValuePairs.add(new BasicNameValuePair("method",
				"getArticleChannelInfoList"));
		lNameValuePairs.add(new BasicNameValuePair("Portal", "1"));
		// Concatenating with "" turns the int into its decimal text, e.g. 20 becomes "20".
		lNameValuePairs.add(new BasicNameValuePair("PageCount", page_count + ""));
		lNameValuePairs.add(new BasicNameValuePair("Page", page + ""));
		Log.e("GetArticleChannelInfo", url + lNameValuePairs);
	}

	@Override
	public List<CourseChannelInfo> connect() {
		List<CourseChannelInfo> resultlist = null;
		saveConnectlog(url);
		StringBuilder total = new StringBuilder();
		try {
			HttpPost hp = new HttpPost(url);
			UrlEncodedFormEntity ep = new UrlEncodedFormEntity(
					lNameValuePairs, HTTP.UTF_8);
			hp.setEntity(ep);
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
				JSONObject ojson = new JSONObject(total.toString());
				// get throws JSONException when totalCount is absent, and parseInt throws on
				// non-numeric text; both are caught below and leave the result null. Going through
				// toString accepts both the number 3 and the string "3".
				if (Integer.parseInt(ojson.get("totalCount").toString()) > 0) {
					Gson itemjson = GsonFactory.getGsonInstance();
					String itemStr = ojson.get("ChannelInfoList").toString();
					// The anonymous TypeToken subclass keeps the List element type at run time so
					// Gson builds CourseChannelInfo objects rather than generic maps.
					java.lang.reflect.Type lType = new TypeToken<List<CourseChannelInfo>>() {
					}.getType();
					resultlist = itemjson.fromJson(itemStr, lType);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Runs on success and failure alike, so the log receives whatever text was read,
			// possibly empty.
			saveResultlog(total.toString(), url);
		}
		return resultlist;
	}
}
