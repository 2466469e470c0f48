/*
 * Decides when MainActivity may show its "go to comment" dialog, using flags in default shared
 * preferences. verifyStartCheck gates both other methods: the user must not have commented, and
 * the remaining-count must be zero or less. checkShow schedules the dialog after a delay and sets
 * the hide flag at once, so it is scheduled once per cleared flag. checkClear clears that flag a
 * second later if the home app's task is then on top, letting the next checkShow show the dialog
 * again.
 */
package com.lordavia.soundrecorder.listeners;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.lordavia.soundrecorder.activity.MainActivity;
import com.lordavia.soundrecorder.constant.PreferenceKey;

import java.lang.ref.WeakReference;
import java.util.List;

public class CommentChecker {
    /**
     * Weak, so the checker does not keep the activity alive. Each use calls get again.
     */
    private WeakReference<MainActivity> mActivity;
    /**
     * Delay in milliseconds before checkShow's dialog appears. checkClear uses its own literal
     * 1000.
     */
    private final int SHOW_GOTO_COMMENT_DELAY = 1000;

    public CommentChecker(MainActivity act) {
        mActivity = new WeakReference<>(act);
    }

    public boolean verifyStartCheck() {
        // Stays false when the activity has already been collected.
        boolean allowCheck = false;
        Activity act = mActivity.get();
        if (act != null) {
            SharedPreferences ps = PreferenceManager.getDefaultSharedPreferences(act);
            boolean isCommented = ps.getBoolean(PreferenceKey.KEY_IS_COMMENTED, false);
            // A missing count reads as 0, which allows the check until a positive count is stored.
            int remainCount = ps.getInt(PreferenceKey.KEY_REMAIN_NO_COMMENT_COUNT, 0);
            if (!isCommented && remainCount <= 0) {
                allowCheck = true;
            }
        }
        return allowCheck;
    }

    public void checkClear() {
        if (verifyStartCheck()) {
            Activity act = mActivity.get();
            SharedPreferences ps = PreferenceManager.getDefaultSharedPreferences(act);
            // Read again after verifyStartCheck, which has already required it to be false.
            boolean isCommented = ps.getBoolean(PreferenceKey.KEY_IS_COMMENTED, false);
            if (!isCommented) {
                final ActivityManager am = (ActivityManager) mActivity.get().getSystemService(Context.ACTIVITY_SERVICE);
                Intent i = new Intent(Intent.ACTION_MAIN);
                i.addCategory(Intent.CATEGORY_HOME);
                // Finds the package of the default home app by resolving the MAIN/HOME intent.
                ResolveInfo resolveInfo = mActivity.get().getPackageManager().resolveActivity(i, PackageManager.MATCH_DEFAULT_ONLY);
                final String currentHomePackage = resolveInfo.activityInfo.packageName;

                // Runs on the main thread after 1000 ms, so the top-task check sees the state
                // after the user's move has taken effect.
                Handler handler = new Handler(Looper.getMainLooper());
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Asks for up to two tasks, but only the first, the top one, is compared.
                        List<ActivityManager.RunningTaskInfo> rtis = am.getRunningTasks(2);
                        if (rtis != null && rtis.size() >= 1) {
                            ActivityManager.RunningTaskInfo rti = rtis.get(0);
                            String packageName = rti.topActivity.getPackageName();
                            // The hide flag is cleared only when the home app is on top.
                            if (packageName.equals(currentHomePackage)) {
                                SharedPreferences ps = PreferenceManager.getDefaultSharedPreferences(mActivity.get());
                                SharedPreferences.Editor editor = ps.edit();
                                editor.putBoolean(PreferenceKey.KEY_HIDE_GOTO_COMMENT_DLG, false);
                                // commit writes synchronously before run returns.
                                editor.commit();
                            }

                        }
                    }
                }, 1000);
            }

        }
    }

    public void checkShow() {

        if (verifyStartCheck()) {

            final MainActivity act = mActivity.get();
            if (act != null) {
                SharedPreferences ps = PreferenceManager.getDefaultSharedPreferences(mActivity.get());
                boolean isCommented = ps.getBoolean(PreferenceKey.KEY_IS_COMMENTED, false);
                if (!isCommented) {
                    boolean hideDlg = ps.getBoolean(PreferenceKey.KEY_HIDE_GOTO_COMMENT_DLG, false);
                    if (!hideDlg) {
                        Runnable myRunnable = new Runnable() {
                            @Override
                            public void run() {
                                // isDestroyedBySys guards against the activity ending during the
                                // delay.
                                if (act != null && !act.isDestroyedBySys()) {
                                    act.showCommentDialog();
                                }
                            }
                        };

                        act.postToUIThreadDelayed(myRunnable, SHOW_GOTO_COMMENT_DELAY);

                        // Set at scheduling time, not when the dialog shows, so a repeat call
                        // during the delay schedules nothing more.
                        SharedPreferences.Editor editor = ps.edit();
                        editor.putBoolean(PreferenceKey.KEY_HIDE_GOTO_COMMENT_DLG, true);
                        editor.commit();

                    }

                }
            }

        }
    }
}
