/*
 * Fetches one page of a user's courses and maps the UserCourseInfoList array of the JSON object
 * reply onto CourseListInfo objects. The GET query carries the user id, course number, page, page
 * size and finish filter. The constructor writes all parameters into the inherited url, which
 * connect() then requests and passes to its log calls. connect() returns null when totalCount is
 * zero or less, when the status is not 200, or when parsing fails.
 */
package com.zenviro.http;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zenviro.bean.CourseListInfo;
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

public class GetUserCosureInfo extends HttpAppInterface {

	/**
	 * All arguments are strings and are appended as given. For example, pages "1" and pagecount
	 * "20" become &Page=1&PageCount=20, and finish is added last as &Finish=.
	 */
	public GetUserCosureInfo(String userid, String coursenumb,String finish,String pages,String pagecount) {
		super(null);
		url = url+"?method="+Method.getUserCourseInfo+"&UserID="+userid+"&Coursenumber="+coursenumb+"&Page="+pages+"&PageCount="+pagecount+"&Finish="+finish;
		Log.i("GetUserCosureInfo", url);
		
	}

	@Override
	public List<CourseListInfo> connect() {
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
               // A totalCount of 0 skips parsing and reaches the final return null. Callers
               // therefore get null for an empty result as well as for errors.
               if(Integer.parseInt(json.get("totalCount").toString())>0){
            	   Gson gson = GsonFactory.getGsonInstance();
                   Type objectType = new TypeToken<List<CourseListInfo>>(){}.getType();
                   return gson.fromJson(json.get("UserCourseInfoList").toString(), objectType); // 返回课程列表
               }
             
				
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			saveResultlog(lEntityString.toString(), url);
		}
		return null;
	}

}
