/*
 * Dispatches share requests by target code: Facebook and Google+ open in-app share activities, and
 * Twitter goes to the installed app, an in-app web share screen or the browser, while SMS and
 * email only store the URLs. share saves the link and image URLs in static fields first, and
 * buildShareContent reads the link from there, so share must run before content is built. Each
 * route that launches something then logs an analytics event with an empty label.
 */
package com.lordavia.soundrecorder.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.support.v4.app.FragmentActivity;

import com.lordavia.soundrecorder.R;
import com.lordavia.soundrecorder.activity.FacebookShareActivity;
import com.lordavia.soundrecorder.activity.GooglePlusShareActivity;
import com.lordavia.soundrecorder.activity.TwitterShareActivity;
import com.lordavia.soundrecorder.service.DataAnalyticsService;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

/**
 * 分享
 */

public class ShareUtils {

    /**
     * Target codes accepted by share; any other value only stores the URLs, since no switch case
     * matches.
     */
    public static final int SMS = 0x01;
    public static final int EMAIL = 0x02;
    public static final int FACEBOOK = 0x03;
    public static final int TWITTER = 0x04;
    public static final int GOOGLE_PLUS = 0x05;
    public static final int REQUEST_SHARE_BY_TWITTER = 0x0B;

    /**
     * Static, so the values from the last share call persist between calls and any class can read
     * them.
     */
    public static String mContentUrl;
    public static String mImageUrl;

    public static void share(Context context, int target, String linkUrl, String imageUrl) {
        mContentUrl = linkUrl;
        mImageUrl = imageUrl;
        switch (target) {
            case SMS:
                break;
            case EMAIL:
                break;
            case FACEBOOK:
                shareByFacebook(context);
                break;
            case TWITTER:
                shareByTwitter(context);
                break;
            case GOOGLE_PLUS:
                shareByGooglePlus(context);
                break;
        }
    }

    /**
     * With a link set and appendAppLink true, the text is share_start, the link and a newline,
     * then share_content, a newline, the market URL and a newline; with no link and false it is
     * empty.
     */
    public static String buildShareContent(Context context, boolean appendAppLink) {
        StringBuffer content = new StringBuffer();

        if (mContentUrl != null) {
            content.append(context.getString(R.string.share_start)).append(mContentUrl).append("\n");
        }

        if (appendAppLink) {
            content
                    .append(context.getString(R.string.share_content))
                    .append("\n" + MarketUtils.getAppMarketURL(context))
                    .append("\n");
        }
        return content.toString();
    }

    private static void shareByFacebook(Context context) {
        Intent it = new Intent(context, FacebookShareActivity.class);
        // FLAG_ACTIVITY_NEW_TASK lets a context that is not an activity start the share screen.
        it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(it);
        // GA
        dataAnalytics("");
    }

    private static void shareByGooglePlus(Context context) {
        Intent it = new Intent(context, GooglePlusShareActivity.class);
        it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(it);
        // GA
        dataAnalytics("");
    }

    private static void shareByTwitter(Context context) {
        String text = buildShareContent(context, true);
        try {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            PackageManager pm = context.getPackageManager();
            // Lists the activities that accept plain-text ACTION_SEND to look for the Twitter
            // client; package names are compared in lower case.
            List<ResolveInfo> resolveInfos = pm.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
            boolean resolved = false;
            for (ResolveInfo ri : resolveInfos) {
                if (ri.activityInfo.packageName.toLowerCase().equals("com.twitter.android")) {
                    // Targeting the exact activity sends the text straight to Twitter without a
                    // chooser.
                    intent.setClassName(ri.activityInfo.packageName, ri.activityInfo.name);
                    resolved = true;
                    break;
                }
            }
            if (resolved) {//成功找到安装有twitter的手机，直接调用
                intent.putExtra(Intent.EXTRA_TEXT, text);
                context.startActivity(intent);
            } else {//没有检测到有twitter的app，使用网页app分享
                // 应用链接通过url参数传入，内容中不再附加
                text = buildShareContent(context, false);
                // share_content follows the link line directly, and the app link goes in the url
                // parameter instead.
                text += context.getString(R.string.share_content);

                String url = String.format("https://twitter.com/intent/tweet?url=%s&text=%s",
                        MarketUtils.getAppMarketURL(context), text);
                Intent it = new Intent(context, TwitterShareActivity.class);
                it.putExtra("SHARE_URL", url);
                if (context instanceof FragmentActivity)
                    ((FragmentActivity) context).startActivity(it);
                else
                    context.startActivity(it);
            }
        } catch (ActivityNotFoundException e) {//启动失败时使用浏览器分享
            // The text used here is whatever was built before the failure: it includes the app
            // link if the Twitter app failed to start, and omits it if the web share screen
            // failed.
            e.printStackTrace();
            // urlEncode applies form encoding, so spaces become plus signs and line breaks become
            // percent escapes.
            String url = String.format("https://twitter.com/intent/tweet?text=%s", urlEncode(text));
            Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            context.startActivity(i);
        }
        // GA
        dataAnalytics("");
    }

    /**
     * Java guarantees UTF-8 support, so the checked exception is only rethrown as an unchecked
     * one.
     */
    public static String urlEncode(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException("URLEncoder.encode() failed for " + s);
        }
    }

    private static void dataAnalytics(String type) {
        // Category and action are empty strings, and an empty label makes submitEvent send the
        // event without a label.
        DataAnalyticsService.getInstance().submitEvent("", "", type);
    }
}
