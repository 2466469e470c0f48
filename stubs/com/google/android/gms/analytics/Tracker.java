package com.google.android.gms.analytics;

import android.util.Log;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the Google Analytics tracker: each hit it is sent is written to the log (tag
 * "Tracker") with the app's name and, for a screen view, the current screen name.
 */
public class Tracker {
    private final String mTrackingId;
    private String mAppInstallerId;
    private String mAppName;
    private String mScreenName;

    Tracker(String trackingId) {
        mTrackingId = trackingId;
    }

    public void setAppInstallerId(String appInstallerId) {
        mAppInstallerId = appInstallerId;
    }

    public void setAppName(String appName) {
        mAppName = appName;
    }

    public void setScreenName(String screenName) {
        mScreenName = screenName;
    }

    public void send(Map<String, String> params) {
        Map<String, String> hit = new LinkedHashMap<>(params);
        if (HitBuilders.TYPE_SCREENVIEW.equals(hit.get(HitBuilders.KEY_TYPE))) {
            hit.put("screen", mScreenName);
        }
        Log.i("Tracker", mTrackingId + " " + mAppName + " (" + mAppInstallerId + ") " + hit);
    }
}
