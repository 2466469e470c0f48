/*
 * Opens Google Play pages for this app, for a paid edition and for a developer search, preferring
 * the Play Store app and falling back to a web address. The rating helper first records in the
 * default shared preferences that the user was sent to comment, then opens the page.
 * getAppMarketURL builds the app link that the share text uses.
 */
package com.lordavia.soundrecorder.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.preference.PreferenceManager;

import com.lordavia.soundrecorder.constant.AppConfig;
import com.lordavia.soundrecorder.constant.PreferenceKey;

import java.util.List;

/**
 * 应用商店相关帮助类
 */
public class MarketUtils {

    /**
     * Appends queryName to marketUrlPrefix and views it; when no installed Play Store activity can
     * handle it, the fallback opens this app's own web listing, not the page for queryName.
     */
    public static final void gotoAppDetailsOnGooglePlay(Context context, String marketUrlPrefix, String queryName) {

        String url = marketUrlPrefix + queryName;

        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setData(Uri.parse(url));

        // 首先通过google play打开，如果无法打开就用网页地址打开
        List<ResolveInfo> infos = context.getPackageManager().queryIntentActivities(i, 0);

        boolean hasGoogle = false;
        for (ResolveInfo info : infos) {
            // Pinning the intent to the Play Store package keeps a chooser or another store from
            // taking it.
            if (info.activityInfo.packageName.equals("com.android.vending")) {
                //google play 可以打开
                i.setPackage("com.android.vending");
                hasGoogle = true;
                break;
            }
        }

        if (hasGoogle) {
            context.startActivity(i);
            return;
        }

        url = AppConfig.GOOGLE_PLAY_URL_PREFIX + context.getPackageName();
        Intent parseIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        context.startActivity(parseIntent);
    }

    public static void gotoAppMarketDetailsForComment(Activity act) {

        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(act);
        SharedPreferences.Editor editor = sp.edit();
        // commit writes synchronously, so the flag is saved before the store page opens and the
        // app may be left.
        editor.putBoolean(PreferenceKey.KEY_IS_COMMENTED, true);
        editor.commit();

        gotoAppDetailsOnGooglePlay(act, AppConfig.APP_MARKET_URL_PREFIX, act.getPackageName());
    }

    public static void gotoProDetail(Context ctx) {
        gotoAppDetailsOnGooglePlay(ctx, AppConfig.APP_MARKET_URL_PREFIX, AppConfig.PRO_VERSION_ID);
    }

    public static void gotoCouponDetail(Context ctx) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("http://promo.example/"));
        ctx.startActivity(intent);
    }

    public static void gotoDevelopDetail(Context ctx) {
        gotoAppDetailsOnGooglePlay(ctx, AppConfig.APP_MARKET_URL_PREFIX_SEARCH, "SampleDeveloper");
    }

    /**
     * Built from the market prefix and this app's package name, with no check that anything can
     * open it.
     */
    public static String getAppMarketURL(Context context){
        return AppConfig.APP_MARKET_URL_PREFIX + context.getPackageName();
    }
}
