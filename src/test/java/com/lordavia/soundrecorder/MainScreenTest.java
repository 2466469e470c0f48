/*
 * Drives MainActivity, which AppTestBase launches fresh for each test. The tests check the idle
 * layout, the analytics lines logged under the tag "Tracker", the exit popup shown by the back
 * key, and the delayed rating dialog. The last two depend on the preferences KEY_IS_COMMENTED and
 * KEY_HIDE_GOTO_COMMENT_DLG, which the tests read and reset to steer what appears next.
 */
package com.lordavia.soundrecorder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lordavia.soundrecorder.activity.SettingActivity;
import com.lordavia.soundrecorder.aplication.DataApplication;
import com.lordavia.soundrecorder.view.CustomAlertDialog;
import com.lordavia.soundrecorder.view.WheelImageView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;

public class MainScreenTest extends AppTestBase {

    /**
     * Searches Robolectric's captured log for any "Tracker" message that contains the text;
     * messages logged earlier in the same test also count.
     */
    private boolean logged(String text) {
        return ShadowLog.getLogsForTag("Tracker").stream().anyMatch(item -> item.msg.contains(text));
    }

    /**
     * Before recording, the timer and VU meter are invisible, pause is gone, and the finish and
     * tag buttons are disabled. The labels are compared as English strings.
     */
    @Test
    public void appStartsOnTheMainScreen() {
        assertTrue(app instanceof DataApplication);
        assertTrue(logged("Sound Recorder Pro"));
        for (int id : new int[]{R.id.wheel_left, R.id.wheel_right, R.id.wheel_small_left, R.id.wheel_small_right}) {
            assertTrue(activity.findViewById(id) instanceof WheelImageView);
            assertTrue(((ImageView) activity.findViewById(id)).getDrawable() != null);
        }
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.record_time).getVisibility());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.vumeter_layout).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.start_record).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.pause_record).getVisibility());
        assertFalse(activity.findViewById(R.id.finish_record).isEnabled());
        assertFalse(activity.findViewById(R.id.view_main_tag).isEnabled());
        assertTrue(activity.findViewById(R.id.listview_main_tag) instanceof ListView);
        assertEquals("Settings", text(R.id.setting));
        assertEquals("Recordings", text(R.id.view_open_recordings_file));
    }

    @Test
    public void screensAndClicksAreReported() {
        // The screen view is logged during launch, so it is already in the log before any click.
        assertTrue(logged("screen=主界面"));
        click(R.id.setting);
        assertTrue(logged("category=点击, action=setting"));
        // nextStarted takes the intent from the shadow's queue of started activities, so the
        // settings screen is only requested, not run.
        assertEquals(SettingActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    /**
     * Back does not finish the activity; it shows a popup instead. getLatestPopupWindow returns
     * the most recently shown popup, so each call sees the new one.
     */
    private View exitPopup() {
        pressBack();
        assertFalse(activity.isFinishing());
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        return popup.getContentView();
    }

    @Test
    public void exitPopupOffersRatingUntilRatedThenConfirms() {
        // The first popup offers rating. Clicking it opens the store's web address, since nothing
        // here answers market: links, marks the app as rated and closes the popup.
        exitPopup().findViewById(R.id.btn_gotorate).performClick();
        Intent store = nextStarted();
        assertEquals("https://play.google.com/store/apps/details?id=com.lordavia.soundrecorder", store.getDataString());
        assertTrue(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("KEY_IS_COMMENTED", false));
        assertFalse(shadowOf(app).getLatestPopupWindow().isShowing());

        // Once the app is rated, back shows the confirm layout instead: it has no rating button,
        // suretodelete reads Exit, and cancel only closes the popup.
        View confirm = exitPopup();
        assertNull(confirm.findViewById(R.id.btn_gotorate));
        assertEquals("Exit", ((TextView) confirm.findViewById(R.id.suretodelete)).getText().toString());
        confirm.findViewById(R.id.cancledelete).performClick();
        assertFalse(shadowOf(app).getLatestPopupWindow().isShowing());
        assertFalse(activity.isFinishing());
        exitPopup().findViewById(R.id.suretodelete).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void exitPopupExitsBeforeRating() {
        // A key other than back opens no popup, so the latest popup is still null before exitPopup
        // runs.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
        assertNull(shadowOf(app).getLatestPopupWindow());
        exitPopup().findViewById(R.id.btn_sureexit).performClick();
        assertTrue(activity.isFinishing());
        // Exiting from the first popup leaves the app unrated.
        assertFalse(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("KEY_IS_COMMENTED", false));
    }

    /**
     * Pausing and resuming, then running the main looper for one second, lets any delayed rating
     * dialog appear. The latest dialog is returned, and it is the same object when no new one was
     * shown.
     */
    private CustomAlertDialog ratingDialogAfterResume() {
        controller.pause().resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return (CustomAlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void ratingPromptShowsUntilRatedOrHidden() {
        // With an activity answering market: links, the rating intent targets that app instead of
        // the web page.
        IntentFilter market = new IntentFilter(Intent.ACTION_VIEW);
        market.addDataScheme("market");
        install("com.android.vending", market);
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(app);

        // The dialog appears only after the one-second delay following launch, and declining it
        // leaves the app unrated.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        CustomAlertDialog dialog = (CustomAlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.image).getVisibility());
        dialog.findViewById(R.id.btn_negative).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(preferences.getBoolean("KEY_IS_COMMENTED", false));

        // Shown once, it stays hidden until the user has been to the home screen.
        assertTrue(ratingDialogAfterResume() == dialog);
        // Clearing the hide flag lets the next resume show a new dialog.
        preferences.edit().putBoolean("KEY_HIDE_GOTO_COMMENT_DLG", false).commit();
        dialog = ratingDialogAfterResume();
        assertTrue(dialog.isShowing());
        // Accepting sends the market: link to com.android.vending and marks the app as rated.
        dialog.findViewById(R.id.btn_positive).performClick();
        Intent store = nextStarted();
        assertEquals("com.android.vending", store.getPackage());
        assertEquals("market://details?id=com.lordavia.soundrecorder", store.getDataString());
        assertTrue(preferences.getBoolean("KEY_IS_COMMENTED", false));

        // After rating, clearing the hide flag no longer brings the dialog back, so the latest
        // dialog is still the old one.
        preferences.edit().putBoolean("KEY_HIDE_GOTO_COMMENT_DLG", false).commit();
        assertTrue(ratingDialogAfterResume() == dialog);
    }
}
