/*
 * Loads a leaderboard with a GET whose query string carries the rank type, the requested count and
 * the platform number. It reads the RankInfoList array out of the JSON object reply and turns it
 * into RankInfo objects. The constructor rewrites the inherited url in place, so the query is
 * fixed at construction. connect() reuses that url for the request and for its log calls. A
 * non-200 status, a body that is not a JSON object, or a missing RankInfoList key all end in null.
 */
package com.zenviro.http;

import static com.zenviro.http.GobalConstants.URL.PlatformNo;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zenviro.bean.RankInfo;
import com.zenviro.http.GobalConstants.Method;
import com.zenviro.utils.GsonFactory;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.protocol.HTTP;
import org.json.JSONObject;

public class GetRankInfoList extends HttpAppInterface {

	/**
	 * Public copy of the rank type given to the constructor, readable by callers after
	 * construction.
	 */
	public String ranktypes;
	
	public GetRankInfoList(String ranktype,int totalCount){
		super(null);
		ranktypes = ranktype;
		// For example, ranktype "week" with totalCount 10 appends
		// ?method=getRankInfoList&ranktype=week&totalCount=10&Portal=1 to the base url.
		url = url+"?method="+Method.getRankInfoList+"&ranktype="+ranktype+"&totalCount="+totalCount+"&Portal="+PlatformNo;
		Log.i("GetRankInfoList", url);
	}
	
	@Override
	public List<RankInfo> connect() {
		saveConnectlog(url);
		StringBuilder lEntityString = new StringBuilder();
		try {
			HttpGet httpget = new HttpGet(url);
			HttpResponse response = lClient.execute(httpget);
			// 记录状态码
			saveStatusCode(response.getStatusLine().getStatusCode(), url);

			if (HttpStatus.SC_OK == response.getStatusLine().getStatusCode()) {
				InputStream lInputStream = response.getEntity().getContent();
				BufferedReader reader = new BufferedReader(new InputStreamReader(lInputStream, HTTP.UTF_8));
				String s = null;
				while((s = reader.readLine())!= null){
					lEntityString.append(s);
				}
				
				JSONObject json  = new JSONObject(lEntityString.toString());
				
				Gson gson = GsonFactory.getGsonInstance();
				Type objectType = new TypeToken<List<RankInfo>>(){}.getType();
				// json.get throws JSONException when the key is absent; the catch then turns that
				// into a null result.
				return gson.fromJson(json.get("RankInfoList").toString(), objectType); // 返回rankinfoList

			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			saveResultlog(lEntityString.toString(), url);
		}
		return null;
	}

}
