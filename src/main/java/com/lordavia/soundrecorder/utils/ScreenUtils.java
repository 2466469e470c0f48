/*
 * Converts density-independent pixels to whole pixels by rounding to the nearest: 3 dp at density
 * 1.5 gives 4.5 + 0.5, which is 5.
 */
package com.lordavia.soundrecorder.utils;

import android.content.Context;

/**
 * 屏幕相关帮助类
 */
public class ScreenUtils {

    public static int dp2px(Context context, int dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
