package com.facebook;

import android.content.Context;

/**
 * Stand-in for the Facebook SDK (a sign-in and sharing service, not rebuilt here). The app only
 * initialises it; sharing to Facebook goes through its web page.
 */
public class FacebookSdk {

    public static void sdkInitialize(Context applicationContext) {
        // Nothing to set up: no Facebook service is reached from here.
    }
}
