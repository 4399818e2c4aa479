/*
 * Fetches the detail lines of one order for the logged-in user. It posts the order id, checks the
 * response for a 200 status and a JSON array, then converts the array into a list of OrderDetail
 * with the shared Gson instance. Any non-200 status, network error or malformed reply returns
 * null. An empty array gives an empty list instead.
 */
package com.zenviro.http;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zenviro.application.MyApplication;
import com.zenviro.bean.OrderDetail;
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

/**
 * 订单详情：回复是订单明细的JSON数组，失败时connect返回null。
 */
public class GetOrderDetail extends HttpAppInterface {

	public GetOrderDetail(String orderId) {
		// The context argument is unused by the base class, hence null.
		super(null);
		lNameValuePairs.add(new BasicNameValuePair("method", Method.GetOrderDetailList));
		// Requires MyApplication.myUser to be non-null at construction.
		lNameValuePairs.add(new BasicNameValuePair("UserID", MyApplication.myUser.getUserID()));
		lNameValuePairs.add(new BasicNameValuePair("OrderID", orderId));
	}

	@Override
	public List<OrderDetail> connect() {
		StringBuilder lEntityString = new StringBuilder();
		try {
			HttpPost httppost = new HttpPost(url);
			httppost.setEntity(new UrlEncodedFormEntity(lNameValuePairs, HTTP.UTF_8));
			HttpResponse responseGPV = lClient.execute(httppost);
			// 记录状态码
			saveStatusCode(responseGPV.getStatusLine().getStatusCode(), url);
			if (200 == responseGPV.getStatusLine().getStatusCode()) {
				InputStream lInputStream = responseGPV.getEntity().getContent();
				BufferedReader reader = new BufferedReader(new InputStreamReader(lInputStream, HTTP.UTF_8));
				String s = null;
				while ((s = reader.readLine()) != null) {
					lEntityString.append(s);
				}
				// Parsing through JSONArray first makes a reply that is not a JSON array, such as
				// an error object, throw here, so the method returns null rather than a wrongly
				// shaped list.
				JSONArray lJsonArray = new JSONArray(lEntityString.toString());
				Gson gson = GsonFactory.getGsonInstance();
				// The anonymous TypeToken subclass keeps the generic type List<OrderDetail>, which
				// Gson needs to build OrderDetail elements instead of plain maps.
				Type objectType = new TypeToken<List<OrderDetail>>() {
				}.getType();
				return gson.fromJson(lJsonArray.toString(), objectType);//订单明细
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Logs the raw body on success and failure alike.
			saveResultlog(lEntityString.toString(), url);
		}
		return null;
	}

}
