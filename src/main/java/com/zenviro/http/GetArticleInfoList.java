/*
 * Fetches one page of articles for a channel. The constructor stores method, PageCount, Page and
 * channel_id as form pairs, and connect posts them UTF-8 form-encoded and parses the joined body
 * as a JSON object. When totalCount is above zero, it maps the articleInfoList array into
 * ArticleInfoListBean objects with the shared Gson. No Portal pair is sent here. A non-200 status,
 * a zero count or any exception gives null, and the result log is written in every case.
 */
package com.zenviro.http;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zenviro.bean.ArticleInfoListBean;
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

public class GetArticleInfoList extends HttpAppInterface {

	public GetArticleInfoList(int pageCount, int pageIndex, String classID) {
		super(null);
		lNameValuePairs.add(new BasicNameValuePair("method", "getArticleInfoList"));
		lNameValuePairs.add(new BasicNameValuePair("PageCount", pageCount + ""));
		lNameValuePairs.add(new BasicNameValuePair("Page", pageIndex + ""));
		lNameValuePairs.add(new BasicNameValuePair("channel_id", classID));
		// The logged query string only mirrors the form pairs for reading; the request itself
		// carries them in the POST body, not in the URL.
		Log.i("GetArticleInfoList", url + "?method=getArticleInfoList&PageCount="
				+ pageCount + "&Page=" + pageIndex + "&channel_id=" + classID);
	}

	@Override
	public List<ArticleInfoListBean> connect() {
		List<ArticleInfoListBean> resultlist = null;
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
				// A missing key or non-numeric count throws here and is caught, leaving null; a
				// count of 0 skips parsing and also returns null, the same value as a failure.
				if (Integer.parseInt(ojson.get("totalCount").toString()) > 0) {
					Gson itemjson = GsonFactory.getGsonInstance();
					String itemStr = ojson.get("articleInfoList").toString();
					// The TypeToken subclass carries the generic element type so Gson yields
					// ArticleInfoListBean instances.
					java.lang.reflect.Type lType = new TypeToken<List<ArticleInfoListBean>>() {}.getType();
					resultlist = itemjson.fromJson(itemStr, lType);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			saveResultlog(total.toString(), url);
		}
		return resultlist;
	}
}
