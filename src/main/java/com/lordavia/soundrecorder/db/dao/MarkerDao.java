/*
 * Saves, reads and deletes recording markers (a time plus a recording ID) in the MARKER table.
 * Each method gets a database from the helper, stores it in the db field and runs one insert,
 * query or delete on it. Each query closes its cursor before returning.
 */
package com.lordavia.soundrecorder.db.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lordavia.soundrecorder.bean.Marker;
import com.lordavia.soundrecorder.constant.TABLES;
import com.lordavia.soundrecorder.db.MarkerDBHelper;

import java.util.ArrayList;
import java.util.List;

public class MarkerDao {

    private MarkerDBHelper helper;

    /**
     * Holds only the database opened by the latest call. Every method reassigns it first, so no
     * method depends on an earlier call having set it.
     */
    private SQLiteDatabase db;

    public MarkerDao(MarkerDBHelper helper) {
        this.helper = helper;
    }

    /**
     * 添加 标签
     */
    public void add(Marker tag) {
        this.db = helper.getWritableDatabase();
        ContentValues values = new ContentValues();
        // Only time and recording ID are written, so the ID column's value is left to the
        // database.
        values.put(TABLES.MARKER.TIME, tag.getTime());
        values.put(TABLES.MARKER.RECORDING_ID, tag.getRecordingId());
        db.insert(TABLES.MARKER.TABLE_NAME, null, values);
    }

    /**
     * 根据 录音ID 查询所有标签
     */
    public List<Marker> queryById(int recordingId) {
        List<Marker> result = new ArrayList<Marker>();
        this.db = helper.getReadableDatabase();
        String selection = TABLES.MARKER.RECORDING_ID + "= ?";
        String[] selectionArgs = {String.valueOf(recordingId)};
        // Null columns select every column. With no ORDER BY, list order is whatever the database
        // returns, and the list is empty when the recording has no markers.
        Cursor cursor = db.query(TABLES.MARKER.TABLE_NAME, null, selection, selectionArgs, null, null, null);
        while (cursor.moveToNext()) {
            int id = cursor.getInt(cursor.getColumnIndex(TABLES.MARKER.ID));
            long time = cursor.getLong(cursor.getColumnIndex(TABLES.MARKER.TIME));
            // The recording ID comes from the argument rather than the row, since the selection
            // already makes them equal.
            Marker marker = new Marker(id, time, recordingId);
            result.add(marker);
        }
        cursor.close();
        return result;
    }

    /**
     * Returns the first marker whose time equals the argument exactly, or null if none does. The
     * recording ID is not filtered on, so with equal times in two recordings, which one comes back
     * is not fixed by the query.
     */
    public Marker queryByTime(long time) {
        Marker marker = null;
        this.db = helper.getReadableDatabase();
        String selection = TABLES.MARKER.TIME + "= ?";
        String[] selectionArgs = {String.valueOf(time)};
        Cursor cursor = db.query(TABLES.MARKER.TABLE_NAME, null, selection, selectionArgs, null, null, null);
        if (cursor.moveToNext()) {
            int id = cursor.getInt(cursor.getColumnIndex(TABLES.MARKER.ID));
            int recordingId = cursor.getInt(cursor.getColumnIndex(TABLES.MARKER.RECORDING_ID));
            marker = new Marker(id, time, recordingId);
        }
        cursor.close();
        return marker;
    }

    /**
     * 查询所有 标签
     */
    public List<Marker> query() {
        List<Marker> result = new ArrayList<Marker>();
        this.db = helper.getReadableDatabase();
        Cursor cursor = db.query(TABLES.MARKER.TABLE_NAME, null, null, null, null, null, null);
        while (cursor.moveToNext()) {
            int id = cursor.getInt(cursor.getColumnIndex(TABLES.MARKER.ID));
            long time = cursor.getLong(cursor.getColumnIndex(TABLES.MARKER.TIME));
            int recordingId = cursor.getInt(cursor.getColumnIndex(TABLES.MARKER.RECORDING_ID));
            Marker marker = new Marker(id, time, recordingId);
            result.add(marker);
        }
        cursor.close();
        return result;
    }

    /**
     * 查询所有标签数量
     */
    public int queryCount() {
        this.db = helper.getReadableDatabase();
        // Loads every row of the table, across all recordings, only to take the cursor's row
        // count.
        Cursor cursor = db.query(TABLES.MARKER.TABLE_NAME, null, null, null, null, null, null, null);
        int count = cursor.getCount();
        cursor.close();
        return count;
    }

    /**
     * 删除指定的 标签
     *
     * @param tagId 标签 ID
     */
    public void delTagByTagId(int tagId) {
        this.db = helper.getWritableDatabase();
        String selections = TABLES.MARKER.ID + "= ?";
        String[] selectionArgs = {String.valueOf(tagId)};
        // A tag ID that matches no row deletes nothing and raises no error.
        db.delete(TABLES.MARKER.TABLE_NAME, selections, selectionArgs);
    }

    /**
     * 删除指定录音下的 标签
     *
     * @param recordingId 录音 ID
     */
    public void delTagsByRecordingId(int recordingId) {
        this.db = helper.getWritableDatabase();
        String selection = TABLES.MARKER.RECORDING_ID + "= ?";
        String[] selectionArgs = {String.valueOf(recordingId)};
        db.delete(TABLES.MARKER.TABLE_NAME, selection, selectionArgs);
    }
}
