package com.lordavia.soundrecorder.constant;

/**
 * 与SharedPreferrence相关的存储的key
 */

public final class PreferenceKey {
    //是否已经评价
    public static final String KEY_IS_COMMENTED = "KEY_IS_COMMENTED";

    //剩余未评论次数
    public static final String KEY_REMAIN_NO_COMMENT_COUNT = "KEY_REMAIN_NO_COMMENT_COUNT";

    //是否隐藏去评论对话框
    public static final String KEY_HIDE_GOTO_COMMENT_DLG = "KEY_HIDE_GOTO_COMMENT_DLG";
}
