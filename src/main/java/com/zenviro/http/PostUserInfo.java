/*
 * Sends a profile update for the current user that carries the mobile number and a label derived
 * from it. connect fills the form from MyApplication.myUser and chooses the label by testing the
 * number against three prefix patterns in a fixed order. It then posts with its own client and
 * ignores the body, logging only a 200. The three static checks share match.
 */
package com.zenviro.http;

import android.util.Log;

import com.zenviro.application.MyApplication;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.protocol.HTTP;

public class PostUserInfo {
	/**
	 * Stays empty when no pattern matches, so ExtInfo is then just "|安卓". It is an instance field,
	 * so a label from an earlier call on the same object remains if a later number matches none.
	 */
	private String phoneYY = "";
	/** 移动号段 */
	private static final String CHINA_MOBILE_PATTERN = "(^1(3[4-9]|4[7]|5[0-27-9]|7[8]|8[2-478])\\d{8}$)|(^1705\\d{7}$)";

	/** 电信号段 */
	private static final String CHINA_TELECOM_PATTERN = "(^1(33|53|77|8[019])\\d{8}$)|(^1700\\d{7}$)";

	/** 联通号段 */
	private static final String CHINA_UNICOM_PATTERN = "(^1(3[0-2]|4[5]|5[256]|7[6]|8[56])\\d{8}$)|(^1709\\d{7}$)";

	/**
	 * Filled by connect and never cleared, so each call on the same instance appends another full
	 * set of fields.
	 */
	List<NameValuePair> lNameValuePairs = new ArrayList<NameValuePair>();
	
	String totalUrl;
	String urlHead="www.cadre-training.example/ipad/default.aspx?Portal=1&method=Register&UserID=cs1&UserMobile=";
	String urlEnd="&Type=update&UserName=&UserDepart=&UserPwd=&UserEmail=&UserGroupID=&UserIdCard=&UserZhiWu=&UserDegree=&UserSex=&UserBrith=&UserAddr=&ZipCode=&PhoneNo=&Province=&City=&City1=";
	String urlEnd_test="&ExtInfo=中国移动|苹果&Type=update&UserName=&UserDepart=&UserPwd=&UserEmail=&UserGroupID=&UserIdCard=&UserZhiWu=&UserDegree=&UserSex=&UserBrith=&UserAddr=&ZipCode=&PhoneNo=&Province=&City=&City1=";
	
	
	String url = "https://www.training-portal.example/ipad/default.aspx";

	/**
	 * MyApplication.myUser must be non-null, because its fields are read before the try block and
	 * nothing catches exceptions there.
	 */
	public void connect() {

		HttpPost httpPost;
		lNameValuePairs.add(new BasicNameValuePair("method", "Register"));
		lNameValuePairs.add(new BasicNameValuePair("UserID",
				MyApplication.myUser.getUserID()));
		lNameValuePairs.add(new BasicNameValuePair("UserMobile",
				MyApplication.myUser.getMobileNUM()));
		// The checks run in this order and the first match wins. Each pattern accepts an 11-digit
		// string that starts with 1. For example, "13800000000" matches CHINA_MOBILE_PATTERN
		// through its "38" prefix, so the first branch sets the label.
		if (isChinaMobilePhoneNum(MyApplication.myUser.getMobileNUM())) {
			phoneYY = "中国移动";
		} else if (isChinaTelecomPhoneNum(MyApplication.myUser.getMobileNUM())) {
			phoneYY = "中国电信";
		} else if (isChinaUnicomPhoneNum(MyApplication.myUser.getMobileNUM())) {
			phoneYY = "中国联通";
		}
		lNameValuePairs.add(new BasicNameValuePair("ExtInfo", phoneYY + "|安卓"));
		lNameValuePairs.add(new BasicNameValuePair("Type", "update"));
		lNameValuePairs.add(new BasicNameValuePair("UserName", ""));
		lNameValuePairs.add(new BasicNameValuePair("UserDepart", ""));
		lNameValuePairs.add(new BasicNameValuePair("UserPwd", ""));
		lNameValuePairs.add(new BasicNameValuePair("UserEmail", ""));
		lNameValuePairs.add(new BasicNameValuePair("UserGroupID", ""));
		lNameValuePairs.add(new BasicNameValuePair("UserIdCard", ""));
		lNameValuePairs.add(new BasicNameValuePair("UserZhiWu", ""));
		lNameValuePairs.add(new BasicNameValuePair("UserDegree", ""));
		lNameValuePairs.add(new BasicNameValuePair("UserSex", ""));
		lNameValuePairs.add(new BasicNameValuePair("UserBrith", ""));
		lNameValuePairs.add(new BasicNameValuePair("UserAddr", ""));
		lNameValuePairs.add(new BasicNameValuePair("ZipCode", ""));
		lNameValuePairs.add(new BasicNameValuePair("PhoneNo", ""));
		lNameValuePairs.add(new BasicNameValuePair("Province", ""));
		lNameValuePairs.add(new BasicNameValuePair("City", ""));
		lNameValuePairs.add(new BasicNameValuePair("City1", ""));
		Log.i("personalInfo", lNameValuePairs.toString());

		try {
			totalUrl=urlHead+MyApplication.myUser.getMobileNUM()+urlEnd_test;
			httpPost = new HttpPost(url);
			UrlEncodedFormEntity mUrlEncodedFormEntity = new UrlEncodedFormEntity(
					lNameValuePairs, HTTP.UTF_8);
			httpPost.setEntity(mUrlEncodedFormEntity);
			Log.i("update", "-->"+urlHead+MyApplication.myUser.getMobileNUM()+"&ExtInfo="+ phoneYY + "|安卓"+urlEnd);
			// A new DefaultHttpClient is built for each call, with 60000 ms (60 s) for both the
			// connection and socket timeouts.
			BasicHttpParams params = new BasicHttpParams();// 设置连接超时和请求数据超时
			HttpConnectionParams.setConnectionTimeout(params, 60000);
			HttpConnectionParams.setSoTimeout(params, 60000);
			HttpClient client = new DefaultHttpClient(params);
			HttpResponse httpResponse = client.execute(httpPost);
			if (httpResponse.getStatusLine().getStatusCode() == 200) {
				Log.i("update", "-->上传成功");
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Null or blank input returns false before any pattern is tried. The trim applies only to this
	 * test, so " 13800000000" with a leading space reaches match unchanged and fails the ^1
	 * anchor.
	 */
	public static boolean isChinaMobilePhoneNum(String phoneNum) {
		if (phoneNum == null || phoneNum.trim().equals("")) {
			return false;
		} else {
			return match(CHINA_MOBILE_PATTERN, phoneNum);
		}
	}

	public static boolean isChinaTelecomPhoneNum(String phoneNum) {
		if (phoneNum == null || phoneNum.trim().equals("")) {
			return false;
		} else {
			return match(CHINA_TELECOM_PATTERN, phoneNum);
		}
	}

	public static boolean isChinaUnicomPhoneNum(String phoneNum) {
		if (phoneNum == null || phoneNum.trim().equals("")) {
			return false;
		} else {
			return match(CHINA_UNICOM_PATTERN, phoneNum);
		}
	}

	/**
	 * find() is used, but every alternative in the three patterns is anchored with ^ and $, so the
	 * whole string must match. The pattern is compiled on each call.
	 */
	private static boolean match(String pat, String str) {
		Pattern p = Pattern.compile(pat);
		Matcher m = p.matcher(str);
		Log.i("MatchNum", "pat-->" + pat + ":str" + str);
		return m.find();
	}

}
