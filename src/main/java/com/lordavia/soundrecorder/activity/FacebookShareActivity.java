package com.lordavia.soundrecorder.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lordavia.soundrecorder.constant.AppConfig;
import com.lordavia.soundrecorder.utils.ShareUtils;

/**
 * 通过Facebook网页分享: the share page for the app's store link.
 */
public class FacebookShareActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        webView.setWebViewClient(new WebViewClient());
        setContentView(webView);
        webView.loadUrl("https://www.facebook.com/sharer/sharer.php?u="
                + ShareUtils.urlEncode(AppConfig.GOOGLE_PLAY_URL_PERFIX + getPackageName()));
    }
}
