package com.lordavia.soundrecorder.db;

import android.content.Context;

/**
 * The one open helper that MarkerDao reads and writes the "tag" table through. It opens the same
 * database as DBHelper.
 */
public class MarkerDBHelper extends DBHelper {
    private static MarkerDBHelper mInstance;

    private MarkerDBHelper(Context context) {
        super(context);
    }

    public static synchronized MarkerDBHelper getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new MarkerDBHelper(context.getApplicationContext());
        }
        return mInstance;
    }
}
