/*
 * Fetches a single notice by id with an HTTP GET whose id rides in the query string. It reads the
 * whole body as bytes through readBytes, turns them into text and lets the shared Gson map the
 * text straight into one NoticeInfo. A non-200 status or any exception yields null, and only
 * connect and status logs are written.
 */
package com.zenviro.http;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zenviro.bean.NoticeInfo;
import com.zenviro.utils.GsonFactory;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;

public class GetNoticeInfoContent extends HttpAppInterface {
	/**
	 * 构造函数
	 * */
	public GetNoticeInfoContent(int articleID) {
		super(null);
		// articleID is sent under the parameter name Noticeid.
		this.url = url + "?method=getNoticeInfoContent&Noticeid=" + articleID;
		Log.i("GetNoticeInfoContent", url);

	}

	@Override
	public NoticeInfo connect() {
		saveConnectlog(url);
		try {
			HttpGet hg = new HttpGet(url);
			HttpResponse hResponse = lClient.execute(hg);
			saveStatusCode(hResponse.getStatusLine().getStatusCode(), url);
			if (HttpStatus.SC_OK == hResponse.getStatusLine().getStatusCode()) {
				byte[] resultbytes = readBytes(hResponse.getEntity()
						.getContent());// 获取响应信息
				// Decodes with the platform default charset rather than the explicit UTF-8 used by
				// the reader-based requests.
				String resultString = new String(resultbytes);
				// 解析返回的字符串信息
				java.lang.reflect.Type lType = new TypeToken<NoticeInfo>() {}.getType();
				Gson itemjson = GsonFactory.getGsonInstance();
				// The whole body is expected to be the notice object itself, with no wrapper or
				// totalCount.
				return itemjson.fromJson(resultString, lType);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 获取返回的字节信息
	 * */
	public static byte[] readBytes(InputStream inputStream) throws IOException {
		// Copies the stream in 1024-byte chunks until read reports -1 at end of stream; closing
		// the buffered wrapper also closes the given stream, but that close is skipped if read
		// throws.
		BufferedInputStream bufferedinputStream = new BufferedInputStream(
				inputStream);
		ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream(
				1024);
		byte[] buffer = new byte[1024];
		int len;
		while ((len = bufferedinputStream.read(buffer)) != -1) {
			byteArrayOutputStream.write(buffer, 0, len);
		}
		bufferedinputStream.close();
		return byteArrayOutputStream.toByteArray();
	}

}
