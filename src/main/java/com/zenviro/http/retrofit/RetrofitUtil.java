/*
 * Builds one shared Retrofit instance on the first call and returns the same object on later
 * calls. Its OkHttp client allows 5 seconds to connect and 10 seconds to read. TLS sockets come
 * from a context built with the platform's default key and trust managers, and host names are
 * checked by the platform's default verifier. The base URL and LenientGsonConverterFactory apply
 * to every service created from this instance.
 */
package com.zenviro.http.retrofit;

import java.security.SecureRandom;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

/**
 * 创建Retrofit实例的工具类
 * 
 */
public class RetrofitUtil {

	private static Retrofit mRetrofit;
	
	/**
	 * 得到Retrofit实例
	 * 
	 * @return
	 */
	public static Retrofit getRetrofitInstance() {
		if (mRetrofit == null) {
			OkHttpClient okHttpClient = new OkHttpClient.Builder()
					.connectTimeout(5, TimeUnit.SECONDS)
					.readTimeout(10, TimeUnit.SECONDS)
					.sslSocketFactory(getSSLSocketFactory())
					.hostnameVerifier(getHostnameVerifier())
					.build();
			mRetrofit = new Retrofit.Builder()
					.client(okHttpClient)
					.baseUrl("https://www.learning.example/")
					.addConverterFactory(
					LenientGsonConverterFactory.create())
					.build();
		}
		return mRetrofit;
	}

	private static HostnameVerifier getHostnameVerifier() {
		return new HostnameVerifier() {
			@Override
			public boolean verify(String hostname, SSLSession session) {
				// Looks up HttpsURLConnection's default verifier on each check and delegates to
				// it, so a replaced default takes effect for later connections.
				return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
			}
		};
	}

	private static SSLSocketFactory getSSLSocketFactory() {

		SSLSocketFactory ssfFactory = null;

		try {
			SSLContext sc = SSLContext.getInstance("TLS");
			// 使用系统默认的证书校验
			sc.init(null, null, new SecureRandom());

			ssfFactory = sc.getSocketFactory();
		} catch (Exception e) {}

		return ssfFactory;

	}

}
