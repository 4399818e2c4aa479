/*
 * Retrofit converter factory that returns the raw body text for String results and delegates every
 * other type to a Gson converter built in lenient mode.
 */
package com.zenviro.http.retrofit;

import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Call&lt;String&gt;的回复是纯文本，原样返回；其他类型交给宽松模式的Gson解析。
 */
public class LenientGsonConverterFactory extends Converter.Factory {

	/**
	 * Lenient mode lets Gson accept slightly malformed JSON, such as unquoted names or
	 * single-quoted strings, instead of failing the call.
	 */
	private final Converter.Factory gsonFactory = GsonConverterFactory.create(new GsonBuilder().setLenient().create());

	public static LenientGsonConverterFactory create() {
		return new LenientGsonConverterFactory();
	}

	@Override
	public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
		// Exact identity check, so only a declared return of String takes this path.
		if (type == String.class) {
			return new Converter<ResponseBody, String>() {
				@Override
				public String convert(ResponseBody value) throws IOException {
					// Reads the whole body into memory as one string.
					return value.string();
				}
			};
		}
		return gsonFactory.responseBodyConverter(type, annotations, retrofit);
	}
}
