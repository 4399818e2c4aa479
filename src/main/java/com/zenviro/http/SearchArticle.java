/*
 * Fetches one page of articles for a channel and keyword and maps the JSON reply to a list of
 * ArticleInfoListBean. connect passes the URL to saveConnectlog, posts the form and sends the
 * status to saveStatusCode. In the finally block it hands the raw body to saveResultlog on every
 * path. The result is null on a non-200 status, on a count of zero or less, and on any failure.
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
import java.lang.reflect.Type;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;
import org.json.JSONObject;

public class SearchArticle extends HttpAppInterface {


	/**
	 * pageCount and page are sent as decimal strings under PageCount and Page. keyword and
	 * Channel_id are passed as given.
	 */
	public SearchArticle(int pageCount, int page, String Channel_id,
			String keyword) {
		super(null);
		lNameValuePairs.add(new BasicNameValuePair("method", "getArticleInfoList"));
		lNameValuePairs.add(new BasicNameValuePair("PageCount", String
				.valueOf(pageCount)));
		lNameValuePairs.add(new BasicNameValuePair("Page", String.valueOf(page)));
		lNameValuePairs.add(new BasicNameValuePair("keyword", keyword));
		lNameValuePairs.add(new BasicNameValuePair("Channel_id", Channel_id));
		Log.i("GetArticleInfoList_Url=", url + "?method=getArticleInfoList&PageCount="
				+ String.valueOf(pageCount) + "&page=" + String.valueOf(page)
				+ "&Channel_id=" + Channel_id + "&keyword=" + keyword);
	}

	@Override
	public List<ArticleInfoListBean> connect() {
		saveConnectlog(url);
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

				JSONObject jo = new JSONObject(builder.toString());
				// totalCount may arrive as a JSON number or a string, because it is read through
				// toString and then parsed. A missing key or a non-numeric value throws, is
				// caught, and gives null.
				int num = Integer.parseInt(jo.get("totalCount").toString());
				if (num > 0) {
					Gson gson = GsonFactory.getGsonInstance();
					Type type = new TypeToken<List<ArticleInfoListBean>>() {
					}.getType();
					// articleInfoList is parsed only when totalCount is above zero. A reply with
					// totalCount 0 returns null even if a list is present.
					return gson.fromJson(jo
							.get("articleInfoList").toString(), type);
				} else {
					return null;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			//保存ResultLog
			saveResultlog( builder.toString(),url);
		}
		return null;
	}
}
