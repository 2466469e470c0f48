/*
 * Name and schema version of the recordings database.
 */
package com.lordavia.soundrecorder.constant;

public class DBConstant {
    public static final String DATABASE_NAME = "recordings.db";

    public static final int DATABASE_VERSION = 1;
}
