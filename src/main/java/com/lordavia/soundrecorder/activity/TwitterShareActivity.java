package com.lordavia.soundrecorder.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 网页分享: loads the address given in the SHARE_URL extra (Twitter's tweet page, or the page that
 * FacebookShareActivity or GooglePlusShareActivity hands it).
 */
public class TwitterShareActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        setContentView(webView);
        webView.loadUrl(getIntent().getStringExtra("SHARE_URL"));
    }
}
