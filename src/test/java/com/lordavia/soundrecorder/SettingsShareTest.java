/*
 * Opens the settings and recordings-list screens from the main activity and checks where each
 * entry leads: store pages, share targets and web pages loaded in a WebView. start builds whatever
 * activity a captured intent names, so a test can follow navigation the way Android would, and
 * logged searches the "Tracker" log to confirm that each screen and click was reported. The share
 * grid shows Twitter and Facebook, adds Google+ once the Play services package is installed, and
 * sends tweets to a Twitter app once one handles plain-text sends. The last test reads the share
 * icon URL from a hex-encoded AES config file and falls back to a default.
 */
package com.lordavia.soundrecorder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ListView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lordavia.soundrecorder.activity.SettingActivity;
import com.lordavia.soundrecorder.activity.TwitterShareActivity;
import com.lordavia.soundrecorder.constant.NetworkConfig;
import com.lordavia.soundrecorder.db.DBHelper;
import com.lordavia.soundrecorder.fragment.ShareDialogFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class SettingsShareTest extends AppTestBase {
    /**
     * The store page address, percent-encoded to serve as a query value in the Facebook and
     * Google+ share links.
     */
    private static final String STORE_LINK = "https%3A%2F%2Fplay.google.com%2Fstore%2Fapps%2Fdetails%3Fid%3Dcom.lordavia.soundrecorder";

    /** Starts the activity that the intent names, as Android would. */
    private Activity start(Intent intent) throws ClassNotFoundException {
        // asSubclass fails fast if the intent names a class that is not an Activity; setup takes
        // the activity through its lifecycle up to visible.
        return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                .asSubclass(Activity.class), intent).setup().get();
    }

    private String loadedUrl(Intent intent) throws ClassNotFoundException {
        // The WebView is taken as the first child of the content frame, so the share activities
        // must use it as their whole layout.
        ViewGroup content = (ViewGroup) start(intent).findViewById(android.R.id.content);
        return shadowOf((WebView) content.getChildAt(0)).getLastLoadedUrl();
    }

    private boolean logged(String text) {
        // Matching by substring skips the tracking id and app name that open each logged hit.
        return ShadowLog.getLogsForTag("Tracker").stream().anyMatch(item -> item.msg.contains(text));
    }

    private Activity settings() throws ClassNotFoundException {
        click(R.id.setting);
        return start(nextStarted());
    }

    private GridView shareGrid(Activity settings) {
        settings.findViewById(R.id.setting_share).performClick();
        idle();
        // The fragment is found by its tag after idle has let the dialog's transaction commit.
        ShareDialogFragment dialog = (ShareDialogFragment) ((SettingActivity) settings)
                .getSupportFragmentManager().findFragmentByTag(ShareDialogFragment.TAG);
        return (GridView) dialog.getView().findViewById(R.id.grid_view);
    }

    @Test
    public void settingsEntriesOpenTheirPages() throws Exception {
        // Gives market: links an app that can open them.
        IntentFilter market = new IntentFilter(Intent.ACTION_VIEW);
        market.addDataScheme("market");
        install("com.android.vending", market);
        Activity settings = settings();
        assertTrue(logged("screen=设置界面"));

        int[] entries = {R.id.setting_rate, R.id.setting_pro, R.id.setting_more, R.id.setting_coupon};
        String[] pages = {"market://details?id=com.lordavia.soundrecorder", "market://details?id=com.lordavia.pro.soundrecorder",
                "market://search?q=pub:SampleDeveloper", "http://promo.example/"};
        String[] actions = {"评分", "下载Pro版", "获取更多", "申请优惠码"};
        // The arrays run in step: each entry must open its page and log a click with the matching
        // action name.
        for (int i = 0; i < entries.length; i++) {
            settings.findViewById(entries[i]).performClick();
            assertEquals(pages[i], nextStarted().getDataString());
            assertTrue(logged("category=点击, action=" + actions[i]));
        }
        // Without Play services only two share targets appear.
        assertEquals(2, shareGrid(settings).getCount());
        assertTrue(logged("category=点击, action=分享"));
    }

    @Test
    public void recordingsListShowsSavedRecordingsWithTheirLength() throws Exception {
        click(R.id.view_open_recordings_file);
        assertEquals(0, ((ListView) start(nextStarted()).findViewById(R.id.recordings_list)).getCount());
        DBHelper recordings = new DBHelper(app);
        for (int saved = 1; saved <= 2; saved++) {
            recordOneSecond();
            click(R.id.finish_record);
            // Copied into an effectively final local so that the lambda can read it.
            int count = saved;
            waitFor(() -> recordings.getCount() == count);
        }

        click(R.id.view_open_recordings_file);
        assertTrue(logged("screen=录音文件列表页面"));
        ListView list = (ListView) start(nextStarted()).findViewById(R.id.recordings_list);
        assertEquals(2, list.getCount());
        for (int i = 0; i < 2; i++) {
            View row = list.getAdapter().getView(i, null, list);
            assertEquals(recordings.getItemAt(i).getName(), ((TextView) row.findViewById(android.R.id.text1)).getText().toString());
            // The length shows as minutes and seconds; a one-second recording shows between 00:01
            // and 00:09.
            assertTrue(((TextView) row.findViewById(android.R.id.text2)).getText().toString().matches("00:0[1-9]"));
        }
        // Two saves made close together must still get different names.
        assertTrue(!recordings.getItemAt(0).getName().equals(recordings.getItemAt(1).getName()));
    }

    @Test
    public void shareGoesToTwitterFacebookAndGooglePlus() throws Exception {
        Activity settings = settings();
        GridView grid = shareGrid(settings);
        // Position 0 is Twitter; with no Twitter app installed it opens the in-app share page with
        // the tweet URL.
        grid.performItemClick(null, 0, 0);
        Intent tweet = nextStarted();
        assertEquals(TwitterShareActivity.class.getName(), tweet.getComponent().getClassName());
        String url = tweet.getStringExtra("SHARE_URL");
        assertTrue(url.startsWith("https://twitter.com/intent/tweet?url=market://details?id=com.lordavia.soundrecorder&text="));
        // The share activity loads exactly the URL passed in SHARE_URL.
        assertEquals(url, loadedUrl(tweet));

        shareGrid(settings).performItemClick(null, 1, 0);
        assertEquals("https://www.facebook.com/sharer/sharer.php?u=" + STORE_LINK, loadedUrl(nextStarted()));

        PackageInfo playServices = new PackageInfo();
        playServices.packageName = "com.google.android.gms";
        shadowOf(app.getPackageManager()).installPackage(playServices);
        grid = shareGrid(settings);
        // Installing the Play services package adds a third target, Google+.
        assertEquals(3, grid.getCount());
        grid.performItemClick(null, 2, 0);
        assertEquals("https://plus.google.com/share?url=" + STORE_LINK, loadedUrl(nextStarted()));

        IntentFilter send = new IntentFilter(Intent.ACTION_SEND);
        send.addCategory(Intent.CATEGORY_DEFAULT);
        send.addDataType("text/plain");
        // Once an app handles plain-text sends, Twitter sharing goes to that app, with the text
        // and store link in EXTRA_TEXT.
        install("com.twitter.android", send);
        shareGrid(settings).performItemClick(null, 0, 0);
        // This local shadows the base class's app field within this method.
        Intent app = nextStarted();
        assertEquals("com.twitter.android", app.getComponent().getPackageName());
        assertTrue(app.getStringExtra(Intent.EXTRA_TEXT).contains(
                "Record sound with Sound Recorder\nmarket://details?id=com.lordavia.soundrecorder"));
    }

    @Test
    public void shareIconComesFromTheConfigFileElseTheProDefault() throws Exception {
        String pro = "http://icons.example:8180/soundrecorder/app_icon_pro.png";
        // With no config file, the pro icon URL is the default.
        assertEquals(pro, NetworkConfig.getAppShareIconUrl(app));
        File config = new File(NetworkConfig.getSharedFolder(app, "configs"), "config");
        // Text that is not valid encrypted hex must give the default rather than fail.
        Files.write(config.toPath(), "not a config".getBytes(StandardCharsets.UTF_8));
        assertEquals(pro, new NetworkConfig(app).getSettings().getAppShareIconUrl());

        // Builds a config the way NetworkConfig reads it: JSON encrypted under AES_KEY with the
        // Cipher's default AES mode, then written out as lowercase hex.
        Cipher aes = Cipher.getInstance("AES");
        aes.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(NetworkConfig.AES_KEY.getBytes(StandardCharsets.UTF_8), "AES"));
        byte[] sealed = aes.doFinal("{\"appShareIconUrl\":\"http://icons.example/mine.png\",\"apiKeys\":[{}]}"
                .getBytes(StandardCharsets.UTF_8));
        StringBuilder hex = new StringBuilder();
        for (byte b : sealed) {
            hex.append(String.format("%02x", b));
        }
        Files.write(config.toPath(), hex.toString().getBytes(StandardCharsets.UTF_8));
        assertEquals("http://icons.example/mine.png", new NetworkConfig(app).getSettings().getAppShareIconUrl());
    }
}
