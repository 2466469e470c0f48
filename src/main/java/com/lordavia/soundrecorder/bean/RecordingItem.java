/*
 * One row of the recording table as DBHelper.getItemAt reads it. It has no setters, so a rename in
 * the database does not change an item already read.
 */
package com.lordavia.soundrecorder.bean;

/**
 * 录音文件
 */
public class RecordingItem {
    private int mId;
    private String mName;
    private String mFilePath;
    private long mLength;//毫秒
    /**
     * Set from System.currentTimeMillis by DBHelper.addRecording, not by the caller.
     */
    private long mTime;//添加时间

    public RecordingItem(int id, String name, String filePath, long length, long time) {
        this.mId = id;
        this.mName = name;
        this.mFilePath = filePath;
        this.mLength = length;
        this.mTime = time;
    }

    public int getId() {
        return mId;
    }

    public String getName() {
        return mName;
    }

    public String getFilePath() {
        return mFilePath;
    }

    public long getLength() {
        return mLength;
    }

    public long getTime() {
        return mTime;
    }
}
