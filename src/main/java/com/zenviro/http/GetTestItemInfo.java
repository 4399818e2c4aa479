/*
 * Loads the questions of one exam by POSTing method GetExam with the ExamID. It takes the
 * ThemeString array from the JSON object reply and turns it into ThemeString objects. The
 * constructor sets the form fields and connect() sends them. A 200 reply is read in full before
 * parsing, because the JSON may span several lines. Other statuses, a missing ThemeString key or
 * malformed JSON return null, and the body read is passed to saveResultlog on every path.
 */
package com.zenviro.http;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zenviro.bean.ThemeString;
import com.zenviro.http.GobalConstants.Method;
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

public class GetTestItemInfo extends HttpAppInterface{

	public GetTestItemInfo(String examids){
		super(null);
		lNameValuePairs.add(new BasicNameValuePair("method",Method.GetExam));
		lNameValuePairs.add(new BasicNameValuePair("ExamID", examids));
		// Mirrors the form fields as a query string for the log only; the request itself is sent
		// as a POST.
		Log.i("GetTestItemInfo", url+"?method=GetExam&ExamID="+examids);
	}
	
	@Override
	public List<ThemeString> connect() {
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
				while ((s = reader.readLine()) != null) {//得到完整的json数据的信息
					lEntityString.append(s);
				}
 
				JSONObject json  = new JSONObject(lEntityString.toString());
				
				Gson gson = GsonFactory.getGsonInstance();
				Type objectType = new TypeToken<List<ThemeString>>(){}.getType();
				// The array is printed back to text so Gson can bind it to List<ThemeString>. Any
				// other keys in the outer object are ignored.
				return gson.fromJson(json.get("ThemeString").toString(), objectType); // 返回试题列表

			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			saveResultlog(lEntityString.toString(), url);
		}
		return null;
	}

}
