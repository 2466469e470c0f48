/*
 * Keeps recordings in one SQLite table and tag times in a second table that refers to a recording
 * by its id. Writers (addRecording, renameItem) and readers (getCount, getItemAt) open the
 * database on each call. List screens pair getCount with getItemAt to walk the rows by position.
 */
package com.lordavia.soundrecorder.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.lordavia.soundrecorder.bean.RecordingItem;
import com.lordavia.soundrecorder.constant.DBConstant;
import com.lordavia.soundrecorder.constant.TABLES;

/**
 * The app's one database: saved recordings and their tags. Both tables are created here, so they
 * exist whichever helper opens the file first.
 */
public class DBHelper extends SQLiteOpenHelper {

    public DBHelper(Context context) {
        super(context, DBConstant.DATABASE_NAME, null, DBConstant.DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // AUTOINCREMENT keeps ids rising and never reuses a deleted id, so ordering by id means
        // ordering by save time.
        db.execSQL("CREATE TABLE " + TABLES.RECORDING.TABLE_NAME + " ("
                + TABLES.RECORDING.ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                + TABLES.RECORDING.NAME + " TEXT, "
                + TABLES.RECORDING.FILE_PATH + " TEXT, "
                + TABLES.RECORDING.LENGTH + " INTEGER, "
                + TABLES.RECORDING.TIME_ADDED + " INTEGER)");
        // RECORDING_ID holds a recording's id by value; no constraint ties a tag row to its
        // recording.
        db.execSQL("CREATE TABLE " + TABLES.MARKER.TABLE_NAME + " ("
                + TABLES.MARKER.ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                + TABLES.MARKER.TIME + " INTEGER, "
                + TABLES.MARKER.RECORDING_ID + " INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Version 1 is the only schema so far.
    }

    /**
     * Answers the new row's id.
     */
    public int addRecording(String recordingName, String filePath, long length) {
        ContentValues values = new ContentValues();
        values.put(TABLES.RECORDING.NAME, recordingName);
        values.put(TABLES.RECORDING.FILE_PATH, filePath);
        values.put(TABLES.RECORDING.LENGTH, length);
        values.put(TABLES.RECORDING.TIME_ADDED, System.currentTimeMillis());
        // insert returns the new rowid, or -1 when the insert fails, and the value is narrowed to
        // int for callers.
        return (int) getWritableDatabase().insert(TABLES.RECORDING.TABLE_NAME, null, values);
    }

    public int getCount() {
        // Counts every row of the recording table with a COUNT query.
        return (int) DatabaseUtils.queryNumEntries(getReadableDatabase(), TABLES.RECORDING.TABLE_NAME);
    }

    /**
     * Rows are counted oldest first, so position 0 is the first recording saved; null past the end.
     */
    public RecordingItem getItemAt(int position) {
        // The position is bound as a parameter, and OFFSET skips that many rows in id order, so
        // position 2 is the third recording saved.
        Cursor cursor = getReadableDatabase().rawQuery("SELECT * FROM " + TABLES.RECORDING.TABLE_NAME
                + " ORDER BY " + TABLES.RECORDING.ID + " LIMIT 1 OFFSET ?", new String[]{String.valueOf(position)});
        RecordingItem item = null;
        // An empty cursor means the position is at or past the count, which leaves item null.
        if (cursor.moveToFirst()) {
            item = new RecordingItem(cursor.getInt(cursor.getColumnIndex(TABLES.RECORDING.ID)),
                    cursor.getString(cursor.getColumnIndex(TABLES.RECORDING.NAME)),
                    cursor.getString(cursor.getColumnIndex(TABLES.RECORDING.FILE_PATH)),
                    cursor.getLong(cursor.getColumnIndex(TABLES.RECORDING.LENGTH)),
                    cursor.getLong(cursor.getColumnIndex(TABLES.RECORDING.TIME_ADDED)));
        }
        // The cursor is closed before returning, so each call frees its own cursor.
        cursor.close();
        return item;
    }

    public void renameItem(RecordingItem item, String recordingName, String filePath) {
        ContentValues values = new ContentValues();
        values.put(TABLES.RECORDING.NAME, recordingName);
        values.put(TABLES.RECORDING.FILE_PATH, filePath);
        // The row is matched by the item's id alone; if no row has that id, nothing changes.
        getWritableDatabase().update(TABLES.RECORDING.TABLE_NAME, values,
                TABLES.RECORDING.ID + "= ?", new String[]{String.valueOf(item.getId())});
    }
}
