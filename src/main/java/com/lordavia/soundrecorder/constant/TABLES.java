/*
 * Table and column names for the marker table and the saved recordings table.
 */
package com.lordavia.soundrecorder.constant;

public final class TABLES {

    /**
     * Each marker row stores a time and, in recording_id, the id of the recording it belongs to.
     */
    public static final class MARKER {
        public static final String TABLE_NAME = "tag";
        public static final String ID = "_id";
        public static final String TIME = "time";
        public static final String RECORDING_ID = "recording_id";
    }

    /**
     * Saved recordings, one row a WAV file; length is in milliseconds.
     */
    public static final class RECORDING {
        public static final String TABLE_NAME = "saved_recordings";
        public static final String ID = "_id";
        public static final String NAME = "recording_name";
        public static final String FILE_PATH = "file_path";
        public static final String LENGTH = "length";
        public static final String TIME_ADDED = "time_added";
    }
}
