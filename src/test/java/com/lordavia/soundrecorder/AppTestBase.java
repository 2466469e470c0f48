package com.lordavia.soundrecorder;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.TextView;

import com.lordavia.soundrecorder.activity.MainActivity;
import com.lordavia.soundrecorder.db.MarkerDBHelper;
import com.lordavia.soundrecorder.utils.RecorderUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAudioRecord;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicLong;
import java.util.function.BooleanSupplier;

/**
 * Starts the app as its launcher does, with the host's microphone fed by {@link Mic}.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected final Application app = RuntimeEnvironment.getApplication();
    protected final Mic mic = new Mic();
    protected ActivityController<?> controller;
    protected MainActivity activity;

    /**
     * Each read gives up to 50 ms of stereo samples at the current level, 50 ms apart.
     */
    protected static class Mic implements ShadowAudioRecord.AudioRecordSource {
        volatile short level = 4000;
        final AtomicLong fed = new AtomicLong();

        @Override
        public int readInShortArray(short[] data, int offset, int size, boolean isBlocking) {
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                return 0;
            }
            int count = Math.min(size, 4410);
            Arrays.fill(data, offset, offset + count, level);
            fed.addAndGet(count);
            return count;
        }
    }

    @Before
    public void startApp() throws Exception {
        // The app's helper is a process-wide singleton; each test has a new app and database.
        Field helper = MarkerDBHelper.class.getDeclaredField("mInstance");
        helper.setAccessible(true);
        helper.set(null, null);
        ShadowAudioRecord.setSourceProvider(audioRecord -> mic);
        controller = Launcher.start();
        activity = (MainActivity) controller.get();
    }

    /** Leaves as a user does, so that no recording goes on into the next test. */
    @After
    public void leaveApp() {
        controller.pause().stop().destroy();
    }

    protected void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected void click(int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    /** Presses and lets go of the back key, as a user does. */
    protected void pressBack() {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        idle();
    }

    protected String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    protected void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    /** Starts recording with the microphone permission granted, and waits for the timer's first second. */
    protected void recordOneSecond() throws InterruptedException {
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        click(R.id.start_record);
        waitFor(() -> text(R.id.record_time).compareTo("00:01") >= 0);
    }

    protected File rawFile() {
        return new File(RecorderUtils.getRecordOriginalPath(app));
    }

    /** Makes an activity of another package answer the intent filter, as an installed app would. */
    protected void install(String packageName, IntentFilter filter) {
        ComponentName component = new ComponentName(packageName, packageName + ".Main");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(component);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(component, filter);
    }

    protected Intent nextStarted() {
        return shadowOf(app).getNextStartedActivity();
    }
}
