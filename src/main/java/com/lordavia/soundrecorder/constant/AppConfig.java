/*
 * Holds fixed strings for the app: ad unit IDs for test and release, the distribution channel,
 * analytics tracking IDs for the free and pro builds, store URL prefixes, the pro package name,
 * share icon addresses and a developer name.
 */
package com.lordavia.soundrecorder.constant;

public class AppConfig {
    //FIXME:测试AdMob SDK 使用 ca-app-pub-3940256099942544/6300978111
    public static final String ADMOB_TEST_UNIT_ID = "ca-app-pub-3940256099942544/6300978111";
    public static final String ADMOB_RELEASE_UNIT_ID = "ADMOB_RELEASE_UNIT_ID_PLACEHOLDER";
    public static final String INTERSTITIALAD_TEST_UNIT_ID = "ca-app-pub-3940256099942544/1033173712";
    public static final String INTERSTITIALAD_RELEASE_UNIT_ID = "INTERSTITIALAD_RELEASE_UNIT_ID_PLACEHOLDER";


    public static final String CHANNEL_GOOGLEPLAY = "CHANNEL_GOOGLEPLAY";
    //免费版对应的Google Analytics Tracking ID
    public static final String GA_TRACKINGID = "GA_TRACKING_ID_PLACEHOLDER";
    //专业版对应的Google Analytics Tracking ID
    public static final String GA_PRO_TRACKINGID = "GA_PRO_TRACKING_ID_PLACEHOLDER";

    /**
     * Joined with a package name such as PRO_VERSION_ID, this forms a store page address.
     */
    public static final String GOOGLE_PLAY_URL_PREFIX ="https://play.google.com/store/apps/details?id=";

    //专业版的包名
    public static final String PRO_VERSION_ID = "com.lordavia.pro.soundrecorder";

    /**
     * Protected, so only this package and subclasses see these two; NetworkConfig picks one of
     * them as the default share icon.
     */
    protected static final String APP_SHARE_ICON_URL ="http://icons.example:8180/soundrecorder/app_icon.png";
    protected static final String APP_PRO_SHARE_ICON_URL ="http://icons.example:8180/soundrecorder/app_icon_pro.png";
    public static final String APP_DEVELOPER = "ExampleDeveloper";
    public static final String APP_MARKET_URL_PREFIX = "market://details?id=";
    public static final String APP_MARKET_URL_PREFIX_SEARCH = "market://search?q=pub:";
    public static final String APP_COUPON_URL = "http://coupon.example/";
}
