package com.lordavia.soundrecorder.constant;

public final class TABLES {

    /**
     * Marker table names; the SQL table is "tag", not "marker".
     */
    public static final class MARKER {
        public static final String TABLE_NAME = "tag";
        public static final String ID = "_id";
        public static final String TIME = "time";
        public static final String RECORDING_ID = "recording_id";
    }
}
