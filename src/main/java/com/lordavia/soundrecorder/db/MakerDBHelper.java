package com.lordavia.soundrecorder.db;

import android.content.Context;

/**
 * The one open helper that MarkerDao reads and writes the "tag" table through. It opens the same
 * database as DBHelper.
 */
public class MakerDBHelper extends DBHelper {
    private static MakerDBHelper mInstance;

    private MakerDBHelper(Context context) {
        super(context);
    }

    public static synchronized MakerDBHelper getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new MakerDBHelper(context.getApplicationContext());
        }
        return mInstance;
    }
}
