/*
 * Displays a web page whose address and title come from the "URL" and "Title" extras of the
 * starting Intent. onCreate configures WebView settings and wipes WebView databases, cache,
 * history and form data before loading the URL. It then installs a WebViewClient that keeps link
 * navigation inside this view and drives the SwipeRefreshLayout spinner from page start and finish
 * events. The refresh layout is disabled for gestures and serves only as a loading indicator.
 */
package com.zenviro.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenviro.R;

public class WebActivity extends Activity {

	WebView webView;
	RelativeLayout backRat;
	TextView title;
	SwipeRefreshLayout webSrLat;
	TextView webTitleTv;
	String url;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_webview);
		webView = (WebView)findViewById(R.id.webView);
		backRat = (RelativeLayout)findViewById(R.id.backRat);
		webSrLat = (SwipeRefreshLayout)findViewById(R.id.webSrLat);
		webTitleTv = (TextView)findViewById(R.id.webTitleTv);
		// Uses the same id as webTitleTv, so title and webTitleTv refer to one TextView.
		title = (TextView) findViewById(R.id.webTitleTv);
		// Disabled so a swipe cannot start a refresh; setRefreshing from the client still shows
		// the spinner, coloured opaque red by the ARGB value below.
		webSrLat.setEnabled(false);
		webSrLat.setColorSchemeColors(0xFFFF0000);
		WebSettings settings = webView.getSettings();
		//是否以概览模式加载页面
		settings.setLoadWithOverviewMode(true);
		//缩放操作
		settings.setBuiltInZoomControls(true);
		//隐藏webview缩放按钮
		settings.setDisplayZoomControls(false);
		settings.setLoadsImagesAutomatically(true);
		settings.setDefaultTextEncodingName("utf-8");//设置编码格式
		// LOAD_NO_CACHE sends every load to the network, in line with the cache wipes before
		// loadUrl.
		settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		Intent intent = getIntent();
		if(intent!=null){
			// Both extras are read only when getIntent returns non-null.
			url = intent.getStringExtra("URL");
			title.setText(intent.getStringExtra("Title"));
		}
		Log.e("sx","url==="+url);
		// Deletes WebView's database files by name and, with clearCache(true), its disk cache, so
		// each visit starts without stored data from earlier pages.
		deleteDatabase(  "webview.db" );
		deleteDatabase(  "webviewCache.db" );
		webView.clearCache(true);
		webView.clearHistory();
		webView.clearFormData();
		webView.loadUrl(url);
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Loading the new URL in this view and returning true keeps navigation inside this
				// activity rather than handing it to another app.
				view.loadUrl(url); //使用当前WebView 处理跳转
				return true;//true表示此事件在此处被处理，不需要再广播
			}
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				webSrLat.setRefreshing(true);
			}
			@Override
			public void onPageFinished(WebView view, String url) {
				webSrLat.setRefreshing(false);
			}
			@Override
			public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
				// cancel stops the load on any certificate error, so such pages are not shown.
				handler.cancel();
			}

		});
		backRat.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
