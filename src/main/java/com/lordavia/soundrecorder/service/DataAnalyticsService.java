/*
 * Wraps one Google Analytics tracker in a lazily created singleton: callers get it with
 * getInstance, configure it once with init, then report events and screen views through it. init
 * must run before submitEvent or screenView, because both call methods on the tracker field that
 * only init sets. The synchronized getInstance and init keep concurrent first calls from creating
 * two instances or two trackers.
 */
package com.lordavia.soundrecorder.service;

import android.app.Application;
import android.text.TextUtils;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

public class DataAnalyticsService implements IDataAnalyticsService{
    /**
     * Single shared instance, created on the first getInstance call while holding the class lock.
     */
    private static DataAnalyticsService mService;
    /**
     * Null until init runs; later init calls keep the first tracker and ignore their arguments.
     */
    private Tracker mTracker;

    private DataAnalyticsService() {
    }

    public static final synchronized DataAnalyticsService getInstance() {
        if (mService == null) {
            mService = new DataAnalyticsService();
        }
        return mService;
    }

    public final synchronized void init(Application app, String analyticsAppKey, String channel, String app_name){
        if (mTracker == null) {
            GoogleAnalytics analytics = GoogleAnalytics.getInstance(app);
            mTracker = analytics.newTracker(analyticsAppKey);
            mTracker.setAppInstallerId(channel);
            mTracker.setAppName(app_name);
        }
    }


    @Override
    public void submitEvent(String category, String action, String label) {
        HitBuilders.EventBuilder event = new HitBuilders.EventBuilder()
                .setCategory(category)
                .setAction(action);
        if(!TextUtils.isEmpty(label))//输入的label为空时不设置label
            event.setLabel(label);
        mTracker.send(event.build());
    }

    @Override
    public void screenView(String pageName) {
        // The screen name is set on the tracker itself, so it also stays attached to later hits
        // until the next screenView call.
        mTracker.setScreenName(pageName);
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());
    }
}
