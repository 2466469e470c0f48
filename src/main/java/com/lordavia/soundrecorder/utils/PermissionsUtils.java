/*
 * Runtime-permission helper. A check either confirms that a permission is held or starts the
 * system request under that permission's own request code. The activity then passes the system's
 * answer to handleOnRequestPermissionsResult, which warns the user when recording was refused.
 */
package com.lordavia.soundrecorder.utils;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.lordavia.soundrecorder.R;

/**
 * 运行时权限相关帮助类
 */
public class PermissionsUtils {
    /**
     * Request codes let the activity's result callback tell which request is being answered.
     */
    public static final int REQUEST_WRITE_EXTERNAL_STORAGE = 1;
    public static final int REQUEST_RECORD_AUDIO = 2;

    public static void checkWriteExternalStoragePermission(Activity activity) {
        checkPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE, REQUEST_WRITE_EXTERNAL_STORAGE);
    }

    /**
     * True when recording is allowed; otherwise the permission is asked for and false returned.
     */
    public static boolean checkRecordAudioPermission(Activity activity) {
        return checkPermission(activity, Manifest.permission.RECORD_AUDIO, REQUEST_RECORD_AUDIO);
    }

    private static boolean checkPermission(Activity activity, String permission, int requestCode) {
        // When the permission is not held, the request is only started here, and the answer
        // arrives later through the activity's onRequestPermissionsResult. So false means the
        // answer is not yet known, not that the user refused.
        if (ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        ActivityCompat.requestPermissions(activity, new String[]{permission}, requestCode);
        return false;
    }

    /**
     * requestCode is not consulted: any result that includes a refused RECORD_AUDIO shows the
     * dialog once. A cancelled request has an empty grantResults, so it shows nothing.
     */
    public static void handleOnRequestPermissionsResult(int requestCode, String[] permissions,
                                                        int[] grantResults, Activity activity) {
        for (int i = 0; i < grantResults.length; i++) {
            if (Manifest.permission.RECORD_AUDIO.equals(permissions[i])
                    && grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                showNoRecordAudioPermissionDialog(activity);
            }
        }
    }

    public static void showNoRecordAudioPermissionDialog(Activity activity) {
        new AlertDialog.Builder(activity)
                .setTitle(android.R.string.dialog_alert_title)
                .setMessage(R.string.no_record_audio_permission)
                .setPositiveButton(R.string.ok, null)
                .show();
    }
}
