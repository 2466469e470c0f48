/*
 * Plain holder for a tag on a recording: a database id, a time position and the id of the
 * recording it belongs to, paralleling the columns in TABLES.MARKER.
 */
package com.lordavia.soundrecorder.bean;

/**
 * 标签
 */
public class Marker {

    private int mId;
    private long mTime;
    private int mRecordingId;

    /**
     * Fields not set by a constructor keep their zero defaults, so new Marker(t) has id 0 and
     * recording id 0.
     */
    public Marker() {
    }

    public Marker(long time) {
        this.mTime = time;
    }

    public Marker(long time, int recordingId) {
        this.mTime = time;
        this.mRecordingId = recordingId;
    }

    public Marker(int id, long time, int recordingId) {
        this.mId = id;
        this.mTime = time;
        this.mRecordingId = recordingId;
    }

    public int getId() {
        return mId;
    }

    public void setId(int id) {
        this.mId = id;
    }

    public long getTime() {
        return mTime;
    }

    public void setTime(long time) {
        this.mTime = time;
    }

    public int getRecordingId() {
        return mRecordingId;
    }

    public void setRecordingId(int mRecordingId) {
        this.mRecordingId = mRecordingId;
    }
}
