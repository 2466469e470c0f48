/*
 * Initialises the Facebook SDK and then the analytics service when the process starts, passing the
 * Google Play channel plus an app name and tracking ID chosen by the branch below.
 */
package com.lordavia.soundrecorder.aplication;

import android.app.Application;

import com.facebook.FacebookSdk;
import com.lordavia.soundrecorder.R;
import com.lordavia.soundrecorder.constant.AppConfig;
import com.lordavia.soundrecorder.service.DataAnalyticsService;

public class DataApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();

        //初始化Facebook SDK
        FacebookSdk.sdkInitialize(getApplicationContext());

        String mTrackerId;
        String channel = AppConfig.CHANNEL_GOOGLEPLAY;
        // Both sides are string literals, so the result is fixed: the first does not start with
        // the second, and the pro name and pro tracking ID are the ones used.
        if("version_google_play_pro".startsWith("version_google_play_free")){
            String productName = getString(R.string.app_name);
            mTrackerId = AppConfig.GA_TRACKINGID;
            DataAnalyticsService.getInstance().init(this, mTrackerId, channel,productName);
        }else{
            String productName = getString(R.string.app_name_pro);
            mTrackerId = AppConfig.GA_PRO_TRACKINGID;
            DataAnalyticsService.getInstance().init(this,mTrackerId,channel,productName);
        }
    }
}
