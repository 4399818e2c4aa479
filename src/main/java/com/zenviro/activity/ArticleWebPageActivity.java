/*
 * Shows one article in a WebView. The title comes from the intent, and a back icon closes the
 * screen.
 */
package com.zenviro.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenviro.R;

/**
 * 文章详情：extra "url" 是网址时直接打开，否则是文章内容（HTML），按数据显示；"title" 为标题
 */
public class ArticleWebPageActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_article_web);
		((TextView) findViewById(R.id.titie)).setText(getIntent().getStringExtra("title"));
		ImageView icon_back = (ImageView) findViewById(R.id.icon_back);
		icon_back.setVisibility(View.VISIBLE);
		icon_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		WebView webView = (WebView) findViewById(R.id.article_webview);
		String url = getIntent().getStringExtra("url");
		// Any value starting with http, which includes https, loads as a page. Anything else,
		// including null, goes to the WebView as HTML markup with no base URL.
		if (url != null && url.startsWith("http")) {
			webView.loadUrl(url);
		} else {
			webView.loadDataWithBaseURL(null, url, "text/html", "utf-8", null);
		}
	}
}
