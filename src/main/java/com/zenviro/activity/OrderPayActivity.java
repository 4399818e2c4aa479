/*
 * Loads a payment page into a WebView from the "url" intent extra and closes the screen once
 * navigation reaches a callback address. The WebView client links page loading to the progress
 * dialog in ProgressDialogUtils: onPageStarted opens it and onPageFinished closes it. This screen
 * returns a result only through the back button, which reports RESULT_OK.
 */
package com.zenviro.activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenviro.R;
import com.zenviro.utils.ProgressDialogUtils;

/**
 * 支付订单页面
 */
public class OrderPayActivity extends Activity {
    ImageView back;
    TextView title;
    WebView mWebView;
    RelativeLayout rlTiTle;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_pay);
        String Url= getIntent().getStringExtra("url");
        rlTiTle = (RelativeLayout) findViewById(R.id.order_pay_title);
        back = (ImageView) rlTiTle.findViewById(R.id.icon_back);
        title = (TextView) rlTiTle.findViewById(R.id.titie);
        mWebView = (WebView) findViewById(R.id.wv_pay_order);
        back.setVisibility(View.VISIBLE);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // RESULT_OK is reported whenever the user leaves with this button, whether or not
                // the page completed a payment.
                setResult(RESULT_OK);
                finish();

            }
        });
        title.setText("支付订单");
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        mWebView.setWebViewClient(new webViewClient());
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        mWebView.loadUrl(Url);
    }

    private class webViewClient extends WebViewClient{
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // Any URL that contains this text anywhere, in its path or its query, closes the
            // screen before the progress dialog opens. Because finish runs here without setResult,
            // the caller gets the default RESULT_CANCELED.
            if(url.contains("callback")){
               finish();
               return;
            }
            ProgressDialogUtils.showprogressDialog(OrderPayActivity.this);// 开启进度条
        }
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            ProgressDialogUtils.dismissProgressDialog();// 关闭进度对话框
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {  // 证书无效时拒绝加载
            handler.cancel();
        }
    }
}
