/*
 * Displays the full HTML body of one notice. onCreate reads the NoticeInfo passed as the "info"
 * extra, shows a loading dialog and starts GetDataTask. The task fetches the notice content by its
 * ID in the background, then unescapes HTML entities and loads the result into the WebView.
 */
package com.zenviro.activity;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenviro.R;
import com.zenviro.bean.NoticeInfo;
import com.zenviro.http.GetNoticeInfoContent;

public class NoticeContentActivity extends BaseActivity {
	
	private WebView webView = null;
	private TextView textView = null;
	private ImageView imageView = null;
	private NoticeInfo info = null;
	private ProgressDialog progressDialog;
	private ImageView icon_back;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_notice_content);
		TextView tv = (TextView)findViewById(R.id.titie);
		icon_back=(ImageView) findViewById(R.id.icon_back);
		icon_back.setVisibility(View.VISIBLE);
		icon_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		progressDialog = ProgressDialog.show(NoticeContentActivity.this, "","Loading...", true,false);
		// The dialog is not cancelable by Back but does close when the user touches outside it.
		progressDialog.setCanceledOnTouchOutside(true);
		webView = (WebView)findViewById(R.id.webView);
		info = (NoticeInfo) getIntent().getSerializableExtra("info");
		tv.setText("通知消息");
		new GetDataTask().execute();
	}
	
	/**
	 * The fetched notice is passed through this field; the String[] result is always null and
	 * unused.
	 */
	private class GetDataTask extends AsyncTask<Void, Void, String[]> {
		NoticeInfo info = null;
		@Override
		protected String[] doInBackground(Void... params) {
			// The outer NoticeContentActivity.this.info is the one from the intent; the
			// unqualified field is the task's own copy for the fetched content.
			info = new GetNoticeInfoContent(NoticeContentActivity.this.info.getNoticeid()).connect();
			return null;
		}
		@Override
		protected void onPostExecute(String[] result) {
			super.onPostExecute(result);
			if (progressDialog != null) progressDialog.dismiss();
			if (info!=null) {
				String noticeContent = info.getNoticeContent();
				// Replacements run in order, with &amp; after &lt; and &gt;, so "&amp;lt;" becomes
				// "&lt;" rather than "<".
				noticeContent = noticeContent
						.replace("&lt;", "<")
						.replace("&quot;", "\"")
						.replace("&gt;", ">")
						.replace("&amp;", "&")
						.replace("&nbsp;", " ");
				webView.getSettings().setJavaScriptEnabled(true);
				webView.getSettings().setDefaultTextEncodingName("utf-8"); 
				webView.getSettings().setDefaultFontSize(18);
				webView.loadDataWithBaseURL(null,noticeContent,"text/html", "utf-8",null);
			}
		}
	}

}
