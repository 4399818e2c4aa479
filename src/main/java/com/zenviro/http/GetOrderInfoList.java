/*
 * Fetches a user's order list by POSTing form fields to the inherited url, turns the JSON array
 * reply into OrderInfo objects, and drops every order whose invoice flag is 1. The constructor
 * fills the inherited lNameValuePairs, so connect() must run after it. connect() reads the whole
 * body, parses it, filters it and returns the list. It returns null when the status is not 200 or
 * when any step throws. Whatever body text was read is passed to saveResultlog on every path.
 */
package com.zenviro.http;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zenviro.bean.OrderInfo;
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
import org.json.JSONArray;

public class GetOrderInfoList extends HttpAppInterface {

	public GetOrderInfoList(Context c, String userid) {
		super(null);
		lNameValuePairs.add(new BasicNameValuePair("method",Method.GetOrderList));
		lNameValuePairs.add(new BasicNameValuePair("UserID", userid));
		Log.e("GetOrderInfoList", url + "?method=GetOrderList&UserID=" + userid);

	}

	@Override
	public List<OrderInfo> connect() {
		StringBuilder lEntityString = new StringBuilder();
		try {
			HttpPost httppost = new HttpPost(url);
			// Fields go out form-encoded as UTF-8, the same charset used below to decode the
			// reply.
			httppost.setEntity(new UrlEncodedFormEntity(lNameValuePairs,HTTP.UTF_8));
			HttpResponse responseGPV = lClient.execute(httppost);
			// 记录状态码
			saveStatusCode(responseGPV.getStatusLine().getStatusCode(), url);
			Log.i("yk", "RERC=" + responseGPV.getStatusLine().getStatusCode());
			if (200 == responseGPV.getStatusLine().getStatusCode()) {
				InputStream lInputStream = responseGPV.getEntity().getContent();
				BufferedReader reader = new BufferedReader(new InputStreamReader(lInputStream, HTTP.UTF_8));
				String s = null;
				while ((s = reader.readLine()) != null) {

					lEntityString.append(s);
				}
				// A body that is not a JSON array, such as an object or an empty string, throws
				// here; the catch then turns that into a null result.
				JSONArray lJsonArray = new JSONArray(lEntityString.toString());
				Log.i("yk", "ORjsongbject.size="+lJsonArray.toString());
				// An empty array prints as "[]", so it passes this check and yields an empty list
				// rather than null.
				if(lJsonArray.toString().length()>0){
					Gson gson = GsonFactory.getGsonInstance();
					Type objectType = new TypeToken<List<OrderInfo>>() {
					}.getType();
					List<OrderInfo> datalist = gson.fromJson(lJsonArray.toString(), objectType);//订单信息
					Log.i("yk", "订单列表datalist:"+datalist.size()+"datalist="+datalist.toString());
					// Removing an item shifts later items left, so i-- makes the loop check the
					// same index again. For example, with flags [1,1,0] index 0 is removed twice,
					// and then the third order is kept.
					for (int i = 0; i < datalist.size(); i++) {//去掉是1的已开票的
						if (datalist.get(i).getInvoice() == 1) {
							datalist.remove(i);
							i--;
						}
					}

					return datalist;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Runs after the return above as well as on errors, so the log receives the body text
			// read so far, possibly empty.
			saveResultlog(lEntityString.toString(), url);
		}
		return null;
	}

}
