/*
 * Puts Facebook's sharer address for the app's Google Play page into the SHARE_URL extra, then
 * lets TwitterShareActivity open it in a web view.
 */
package com.lordavia.soundrecorder.activity;

import android.os.Bundle;

import com.lordavia.soundrecorder.constant.AppConfig;
import com.lordavia.soundrecorder.utils.ShareUtils;

/**
 * 通过Facebook网页分享: Facebook's share page for the app's store link.
 */
public class FacebookShareActivity extends TwitterShareActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getIntent().putExtra("SHARE_URL", "https://www.facebook.com/sharer/sharer.php?u="
                + ShareUtils.urlEncode(AppConfig.GOOGLE_PLAY_URL_PREFIX + getPackageName()));
        // The extra must already be set here, because super.onCreate reads SHARE_URL and loads it.
        super.onCreate(savedInstanceState);
    }
}
