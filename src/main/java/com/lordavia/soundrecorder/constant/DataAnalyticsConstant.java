/*
 * Fixed labels sent to the analytics service: screen names for four screens, event actions for
 * recording, tags, sharing, rating, files and ads, and two event categories. The values are
 * display strings rather than codes, so editing one changes the label recorded from then on.
 */
package com.lordavia.soundrecorder.constant;

public class DataAnalyticsConstant {
    // GA屏幕访问路径
    public static final String GA_SCREENVIEW_MAINACTIVITY = "主界面";
    public static final String GA_SCREENVIEW_SETTINGACTIVITY = "设置界面";
    public static final String GA_SCREENVIEW_RECORDINGLISTACTIVITY = "录音文件列表页面";
    public static final String GA_SCREENVIEW_PLAYBACKACTIVITY = "播放界面";

    /*
    事件类型
    */
    public static final String ACTION_RECORD = "录音";
    /**
     * The two tag actions that follow tell apart markers added while recording from those added
     * during playback.
     */
    public static final String ACTION_PAUSE_RECORD = "暂停录音";
    public static final String ACTION_CANCEL_RECORD = "取消录音";
    public static final String ACTION_FINISH_RECORD = "完成录音";
    public static final String ACTION_ADD_TAG_WHEN_RECORD = "录音时添加标记";
    public static final String ACTION_ADD_TAG_WHEN_PLAYBACK ="播放时添加标记";

    public static final String ACTION_DEL_TAG ="删除标记";
    public static final String ACTION_CLICK_TAG_ITEM ="点击标记行";

    public static final String ACTION_AD ="广告";

    /**
     * CATEGORY_CLICK and CATEGORY_SHARE are the two category values here; the rest are actions,
     * and ACTION_SETTING is the only value written in English.
     */
    public static final String CATEGORY_CLICK ="点击";
    public static final String ACTION_SETTING ="setting";
    public static final String ACTION_SHARE ="分享";
    public static final String CATEGORY_SHARE ="点击分享";
    public static final String ACTION_SHARE_BY_TWITTER ="通过Twitter分享";
    public static final String ACTION_SHARE_BY_FACEBOOK ="通过Facebook分享";

    public static final String ACTION_RATE ="评分";
    public static final String ACTION_BUY_PRO ="下载Pro版";
    public static final String ACTION_OPEN_MENU ="打开录音文件目录";

    public static final String ACTION_OPEN_OPTIONS_DIALOG ="打开录音文件操作对话框";

    public static final String ACTION_PLAY_OR_PAUSE_RECORDING ="播放或者暂停录音";

    /**
     * File actions keep renaming during save apart from renaming afterwards, and deleting apart
     * from sending.
     */
    public static final String ACTION_RENAME_FILE_WHEN_SAVE ="保存时重命名";

    public static final String ACTION_RENAME_FILE_AFTER_SAVE ="保存后重命名";

    public static final String ACTION_DEL_FILE = "删除录音文件";

    public static final String ACTION_GET_MORE ="获取更多";

    public static final String ACTION_GET_COUPON_CODE = "申请优惠码";
    public static final String ACTION_GOTO_PLAYBACK_RECORDING = "进入播放录音文件";

    public static final String ACTION_SEND_FILE = "发送录音文件";
    public static final String ACTION_SHARE_BY_GOOGLE_PLUS = "通过google+分享";

}
