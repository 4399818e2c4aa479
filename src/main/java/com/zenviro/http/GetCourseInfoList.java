/*
 * Searches one page of courses. The constructor stores the channel, user, page size, page number,
 * keyword and Portal as form pairs, and connect posts them UTF-8 form-encoded and parses the
 * joined body as JSON. When totalCount is above zero, it maps CourseInfoList into CourseListInfo
 * objects with the shared Gson. Only the status and result logs are written here, with no
 * saveConnectlog call. Null is returned for a non-200 status, a non-positive count or any
 * exception.
 */
package com.zenviro.http;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zenviro.bean.CourseListInfo;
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

public class GetCourseInfoList extends HttpAppInterface {

	public GetCourseInfoList(String Channel_id, int pageCount, int pageIndex,
			String Condition, String UserID) {
		super(null);
		lNameValuePairs.add(new BasicNameValuePair("method", "getCourseInfoList"));
		// The Channel_id argument is sent under the key channelname, and Condition below goes out
		// as Keyword.
		lNameValuePairs.add(new BasicNameValuePair("channelname", Channel_id));
		lNameValuePairs.add(new BasicNameValuePair("UserID", UserID));
		// Page size and page index travel as decimal text, e.g. pageCount 10 and pageIndex 2 give
		// "10" and "2".
		lNameValuePairs.add(new BasicNameValuePair("PageCount", pageCount + ""));
		lNameValuePairs.add(new BasicNameValuePair("Page", pageIndex + ""));
		lNameValuePairs.add(new BasicNameValuePair("Keyword", Condition));
		lNameValuePairs.add(new BasicNameValuePair("Portal", "1"));
	}

	@Override
	public List<CourseListInfo> connect() {
		List<CourseListInfo> resultlist = null;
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
				// get and parseInt throw on a missing or non-numeric totalCount; the catch turns
				// that into a null result.
				if (Integer.parseInt(ojson.get("totalCount").toString()) > 0) {
					Gson itemjson = GsonFactory.getGsonInstance();
					String itemStr = ojson.get("CourseInfoList").toString();
					java.lang.reflect.Type lType = new TypeToken<List<CourseListInfo>>() {}.getType();
					resultlist = itemjson.fromJson(itemStr, lType);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Executed whether parsing succeeded or not, with the text read so far.
			saveResultlog(total.toString(), url);
		}
		return resultlist;
	}
}
