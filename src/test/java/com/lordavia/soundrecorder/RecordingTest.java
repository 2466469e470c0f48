/*
 * Drives the recorder screen through the shared test base and checks what the user sees while
 * recording: the ongoing notification, the growing raw file, the spinning wheels, the button
 * states and the 11-segment level meter. Other tests cover the permission request and its refusal,
 * a raw path that cannot be opened, pause and resume into the same file, and tags listed with the
 * recording time and then deleted. The last test uses AndroidAudioRecorder directly with a status
 * callback, collecting the statuses in a thread-safe list that waitFor polls while they arrive.
 */
package com.lordavia.soundrecorder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lordavia.soundrecorder.bean.Marker;
import com.lordavia.soundrecorder.db.DBHelper;
import com.lordavia.soundrecorder.db.MarkerDBHelper;
import com.lordavia.soundrecorder.db.dao.MarkerDao;
import com.lordavia.soundrecorder.recorder.AndroidAudioRecorder;
import com.lordavia.soundrecorder.recorder.AudioRecorder;
import com.lordavia.soundrecorder.recorder.RecordStatus;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class RecordingTest extends AppTestBase {

    /**
     * Counts meter segments whose ImageView has a drawable, which is what lit means here; it also
     * checks that the meter still has exactly 11 children, so a layout change fails here rather
     * than skewing the count.
     */
    private int litSegments() {
        LinearLayout meter = (LinearLayout) activity.findViewById(R.id.vumeter_layout);
        int lit = 0;
        for (int i = 0; i < meter.getChildCount(); i++) {
            lit += ((ImageView) meter.getChildAt(i)).getDrawable() != null ? 1 : 0;
        }
        assertEquals(11, meter.getChildCount());
        return lit;
    }

    /**
     * The wheels count as spinning only when the left wheel holds an animation that repeats
     * forever; pause clears the animation, so null means stopped.
     */
    private boolean wheelsSpin() {
        Animation spin = activity.findViewById(R.id.wheel_left).getAnimation();
        return spin != null && spin.getRepeatCount() == Animation.INFINITE;
    }

    @Test
    public void recordsWithTimerMeterAndWheels() throws Exception {
        recordOneSecond();
        // Notification id 1 must carry FLAG_ONGOING_EVENT while the recording runs.
        Notification notification = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getNotification(1);
        assertTrue((notification.flags & Notification.FLAG_ONGOING_EVENT) != 0);
        assertTrue(rawFile().length() > 0);
        assertTrue(wheelsSpin());
        assertEquals(View.GONE, activity.findViewById(R.id.start_record).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.pause_record).getVisibility());
        assertTrue(activity.findViewById(R.id.finish_record).isEnabled());
        assertTrue(activity.findViewById(R.id.view_main_tag).isEnabled());
        // At the first level, which is also the loudest so far, all 11 segments are lit.
        assertEquals(11, litSegments());
        // A quarter of the loudest level so far lights segments 0 to 2; the peak marker falls back.
        mic.level = 1000;
        // Polled rather than asserted at once, since the meter changes only after samples at the
        // new level are read.
        waitFor(() -> litSegments() == 3);
    }

    @Test
    public void withoutPermissionAsksAndRecordsNothing() throws Exception {
        // No RECORD_AUDIO grant is made in this test, so the click may only request the
        // permission.
        click(R.id.start_record);
        assertEquals(Manifest.permission.RECORD_AUDIO, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        assertFalse(rawFile().exists());
        assertFalse(activity.findViewById(R.id.finish_record).isEnabled());

        // Simulates the user denying the request; the activity must answer with the no-permission
        // dialog.
        activity.onRequestPermissionsResult(2, new String[]{Manifest.permission.RECORD_AUDIO},
                new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals(app.getString(R.string.no_record_audio_permission),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void failingToOpenTheRecordingCancelsItAndTellsOfThePermission() throws Exception {
        // A directory made at the raw file's path cannot be opened as a file even with the
        // permission granted, and the app reports this with the same no-permission message.
        assertTrue(rawFile().mkdir());
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        click(R.id.start_record);
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals(app.getString(R.string.no_record_audio_permission),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertFalse(activity.findViewById(R.id.finish_record).isEnabled());
        // Cancelling removes whatever stood at the raw path, the directory included.
        assertFalse(rawFile().exists());
    }

    @Test
    public void pauseFreezesAndResumeGoesOnInTheSameFile() throws Exception {
        recordOneSecond();
        click(R.id.pause_record);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.start_record).getVisibility());
        assertFalse(activity.findViewById(R.id.view_main_tag).isEnabled());
        assertTrue(activity.findViewById(R.id.finish_record).isEnabled());
        assertNull(activity.findViewById(R.id.wheel_left).getAnimation());
        // Sleeping and then idling lets any write in progress land before the length and time are
        // sampled; the second wait checks that neither moves for 300 ms.
        Thread.sleep(200);
        idle();
        long paused = rawFile().length();
        String time = text(R.id.record_time);
        Thread.sleep(300);
        idle();
        assertEquals(paused, rawFile().length());
        assertEquals(time, text(R.id.record_time));

        click(R.id.start_record);
        // Growth past the paused length shows that resuming appends to the same raw file.
        waitFor(() -> rawFile().length() > paused + 3 * 8820);
        idle();
        // The time text has fixed-width digits, so a string compare orders it like the times
        // themselves.
        assertTrue(text(R.id.record_time).compareTo(time) >= 0);
        assertTrue(wheelsSpin());
        assertTrue(activity.findViewById(R.id.view_main_tag).isEnabled());
    }

    @Test
    public void tagsListTheRecordingTimeAndCanBeDeleted() throws Exception {
        recordOneSecond();
        // Each click adds a tag at the current record time; the time is read between the clicks so
        // that it matches the second tag.
        click(R.id.view_main_tag);
        String time = text(R.id.record_time);
        click(R.id.view_main_tag);
        ListView tags = (ListView) activity.findViewById(R.id.listview_main_tag);
        assertEquals(2, tags.getAdapter().getCount());
        View second = tags.getAdapter().getView(1, null, tags);
        // Rows are numbered from 1, so row 1 shows count 2.
        assertEquals("2", ((TextView) second.findViewById(R.id.tags_count)).getText().toString());
        assertEquals(time, ((TextView) second.findViewById(R.id.tags_time)).getText().toString());

        // Deleting row 0 leaves only the second tag, which finishing stores with the recording.
        tags.getAdapter().getView(0, null, tags).findViewById(R.id.tags_delete).performClick();
        assertEquals(1, tags.getAdapter().getCount());
        click(R.id.finish_record);
        waitFor(() -> new DBHelper(app).getCount() == 1);
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        List<Marker> stored = new MarkerDao(MarkerDBHelper.getInstance(app)).queryById(new DBHelper(app).getItemAt(0).getId());
        assertEquals(1, stored.size());
        // The stored time is the seconds part of the shown text: for 00:01, substring(3) gives 01,
        // which parses to 1.
        assertEquals(Integer.parseInt(time.substring(3)), stored.get(0).getTime());
    }

    @Test
    public void recorderEndsEachRunWithPauseOrEndAndStopsWhenItCannotWrite() throws Exception {
        List<Integer> statuses = new CopyOnWriteArrayList<>();
        AudioRecorder recorder = new AndroidAudioRecorder();
        // Runs the recorder without the activity; waiting for three statuses makes sure the run is
        // under way before pausing.
        recorder.startRecordVoice(rawFile().getPath(), status -> statuses.add(status.getStatus()), 2);
        waitFor(() -> statuses.size() > 2);
        // Resumed while the paused thread is still in its read: that thread ends before the next.
        recorder.pause();
        recorder.resume();
        Thread.sleep(200);
        // Stopping must end with STATUS_END, even though the paused run also reported
        // STATUS_PAUSE.
        recorder.stopRecordVoice();
        assertTrue(statuses.contains(RecordStatus.STATUS_PAUSE));
        assertEquals(RecordStatus.STATUS_END, (int) statuses.get(statuses.size() - 1));

        // A full storage ends the run.
        statuses.clear();
        // Writes to /dev/full fail for lack of space, so the run has to stop and report
        // STATUS_END.
        recorder.startRecordVoice("/dev/full", status -> statuses.add(status.getStatus()), 2);
        waitFor(() -> statuses.contains(RecordStatus.STATUS_END));
    }
}
