/*
 * Fetches one page of a user's post-course exams and returns them as TestInfo objects. The
 * constructor builds both form fields and a full query URL in getTestData, and connect() sends its
 * GET to getTestData. The JSON object reply is checked for a positive totalCount before its
 * ExamInfoList array is bound to TestInfo objects. A totalCount of zero or less, a non-200 status,
 * or any parse error yields null.
 */
package com.zenviro.http;

import static com.zenviro.http.GobalConstants.URL.PlatformNo;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zenviro.bean.TestInfo;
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
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;
import org.json.JSONObject;

public class GetTestInfoList extends HttpAppInterface {//得到课后测试列表的信息
	/**
	 * Complete request URL with query string, set once in the constructor and used by connect()
	 * for the GET and for saveStatusCode.
	 */
	private String getTestData;

	public GetTestInfoList(int pages,int pagecount,String userid) {
		super(null);
		lNameValuePairs.add(new BasicNameValuePair("method",Method.GetExamList));
		lNameValuePairs.add(new BasicNameValuePair("Portal", PlatformNo));
		lNameValuePairs.add(new BasicNameValuePair("UseridID", userid));
		lNameValuePairs.add(new BasicNameValuePair("PageCount", String.valueOf(pagecount)));
		lNameValuePairs.add(new BasicNameValuePair("Page", String.valueOf(pages)));
		// For example, pages 2 and pagecount 10 end the URL with &pageCount=10&page=2, after the
		// method, Portal and UserID pairs.
		getTestData =url+"?method="+Method.GetExamList+"&Portal="+PlatformNo+"&UserID="+userid+"&pageCount="+String.valueOf(pagecount)+"&page="+String.valueOf(pages);
		Log.i("GetTestInfoList",getTestData);
	}

	@Override
	public List<TestInfo> connect() {
		StringBuilder sEntityString = new StringBuilder();
		try {
			HttpGet get = new HttpGet(getTestData);
			HttpResponse lresponse = lClient.execute(get);

			saveStatusCode(lresponse.getStatusLine().getStatusCode(),
					getTestData);
			if (HttpStatus.SC_OK == lresponse.getStatusLine().getStatusCode()) {
				InputStream lInputStream = lresponse.getEntity().getContent();
				BufferedReader GPV = new BufferedReader(new InputStreamReader(
						lInputStream, HTTP.UTF_8));
				
				String s = null;
				while ((s = GPV.readLine()) != null) {
					sEntityString.append(s);
					
				}
				JSONObject json  = new JSONObject(sEntityString.toString());
			 
			 // toString followed by parseInt accepts totalCount whether it arrives as a JSON
			 // number or a string. A non-integer value throws NumberFormatException, which leads
			 // to null.
			 if(Integer.parseInt(json.get("totalCount").toString())>0){
				 Gson gson = GsonFactory.getGsonInstance();
				 Type objectType = new TypeToken<List<TestInfo>>(){}.getType();
				 
				 List<TestInfo>  testlist = gson.fromJson(json.get("ExamInfoList").toString(), objectType);
				 // Reads element 0, so a positive totalCount with an empty ExamInfoList throws
				 // IndexOutOfBoundsException, and the method then returns null instead of the
				 // list.
				 Log.i("testData_interface",testlist.get(0).gethighscore()+"-->"+ sEntityString.toString());
				 return testlist;
			 }
	
			}
		} catch (Exception e) {
			e.printStackTrace();
		}finally {
			saveResultlog(sEntityString.toString(), url);
		}
		return null;
	}
}
