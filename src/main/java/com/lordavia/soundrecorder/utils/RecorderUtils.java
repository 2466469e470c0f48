/*
 * Resolves the folders the recorder writes to, creating each one on demand. The temp, audio cache,
 * decoded cache and raw decoded cache folders all sit under the shared folder that NetworkConfig
 * returns for RECORDERDIR_PATH, while getRecorderDir uses a SoundRecorder folder on external
 * storage. Each getter checks and creates its folder on every call, so callers need no set-up
 * order.
 */
package com.lordavia.soundrecorder.utils;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import com.lordavia.soundrecorder.constant.NetworkConfig;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class RecorderUtils {
    /**
     * Folder name passed to NetworkConfig.getSharedFolder; it is the parent of the temp and cache
     * folders.
     */
    private static final String RECORDERDIR_PATH = "recorderDir";

    public static File getRecorderTempDir(Context ctx) {
        File fileRecorder = NetworkConfig.getSharedFolder(ctx, RECORDERDIR_PATH);
        File fileRecorderTemp = new File(fileRecorder, "Temp");

        // Creates the folder when the path is missing or is a plain file; mkdir makes only the
        // last level, so the parent must already exist.
        if (!fileRecorderTemp.exists() || !fileRecorderTemp.isDirectory()) {
            fileRecorderTemp.mkdir();
        }
        return fileRecorderTemp;
    }

    public static File getRecorderDir() {
        String state = Environment.getExternalStorageState();
        // The storage state is only logged; the path is built whether or not external storage is
        // mounted.
        Log.d("RecorderUtils", "getExternalStorageState:" + state);
        File lordavia = new File(Environment.getExternalStorageDirectory().getAbsoluteFile() + File.separator + "");
        if (!lordavia.exists()) {
            lordavia.mkdir();
        }
        File fileRecorder = new File(lordavia, "SoundRecorder");
        if (!fileRecorder.exists() || !fileRecorder.isDirectory()) {
            fileRecorder.mkdir();
        }
        return fileRecorder;
    }

    public static File getAudioCacheDir(Context ctx) {
        File fileRecorder = NetworkConfig.getSharedFolder(ctx, RECORDERDIR_PATH);
        File fileCache = new File(fileRecorder, "AudioCache");

        if (!fileCache.exists() || !fileCache.isDirectory()) {
            fileCache.mkdir();
        }
        return fileCache;
    }

    public static File getAudioDecodedCacheDir(Context ctx) {
        File fileRecorder = NetworkConfig.getSharedFolder(ctx, RECORDERDIR_PATH);
        File fileCache = new File(fileRecorder, "AudioDecodedCache");


        if (!fileCache.exists() || !fileCache.isDirectory()) {
            fileCache.mkdir();
        }
        return fileCache;
    }

    public static File getRawAudioDecodedCacheDir(Context ctx) {
        File fileRecorder = NetworkConfig.getSharedFolder(ctx, RECORDERDIR_PATH);
        File fileCache = new File(fileRecorder, "RawAudioDecodedCache");


        if (!fileCache.exists() || !fileCache.isDirectory()) {
            fileCache.mkdir();
        }
        return fileCache;
    }

    /**
     * Fixed file name, so each recording's raw PCM overwrites the previous one in the Temp folder.
     */
    public static String getRecordOriginalPath(Context context) {
        return getRecorderTempDir(context) + "/" + "SoundOriginal.pcm";
    }

    /**
     * The extension is appended as given, so ".wav" yields the date and the time to the second
     * followed by .wav; two calls in the same second return the same name, and the name contains
     * spaces and colons.
     */
    public static String getRecordFileName(String extension) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        return format.format(new Date()) + extension;
    }
}
