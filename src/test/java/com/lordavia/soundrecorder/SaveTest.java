/*
 * Checks what finishing a recording leaves behind: a WAV file in the recordings folder, its
 * database row and stored tags, and the rename dialog with its input rules. recordAndSave records,
 * tags and finishes, then waits for the success toast before returning the latest dialog, which
 * answer fills in and confirms. Other tests cover cancelling with the back key, a save that cannot
 * write its file, and MarkerDao's queries and deletes on their own.
 */
package com.lordavia.soundrecorder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.EditText;

import com.lordavia.soundrecorder.bean.Marker;
import com.lordavia.soundrecorder.bean.RecordingItem;
import com.lordavia.soundrecorder.db.DBHelper;
import com.lordavia.soundrecorder.db.MarkerDBHelper;
import com.lordavia.soundrecorder.db.dao.MarkerDao;
import com.lordavia.soundrecorder.utils.RecorderUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.util.List;

public class SaveTest extends AppTestBase {

    /**
     * Reads the recordings table for every test in this class.
     */
    private final DBHelper recordings = new DBHelper(app);

    private MarkerDao tags() {
        return new MarkerDao(MarkerDBHelper.getInstance(app));
    }

    /** Records a second with the given tags clicked, finishes, and answers the rename dialog. */
    private AlertDialog recordAndSave(int tagCount) throws Exception {
        recordOneSecond();
        for (int i = 0; i < tagCount; i++) {
            click(R.id.view_main_tag);
        }
        click(R.id.finish_record);
        // The success toast marks the save as done, so the dialog returned next belongs to this
        // save.
        waitFor(() -> app.getString(R.string.save_succeed).equals(ShadowToast.getTextOfLatestToast()));
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void finishSavesAWavFileWithItsRowAndTags() throws Exception {
        AlertDialog rename = recordAndSave(2);
        File[] saved = RecorderUtils.getRecorderDir().listFiles();
        assertEquals(1, saved.length);
        File wav = saved[0];
        assertTrue(wav.getName().endsWith(".wav"));
        assertFalse(rawFile().exists());

        // RIFF headers are little-endian; the checks walk the 44-byte header: chunk size is the
        // file length minus 8, format 1 is PCM, with 2 channels, 44100 Hz, a byte rate of 44100 ×
        // 4 = 176400, block align 4 and 16 bits.
        ByteBuffer data = ByteBuffer.wrap(Files.readAllBytes(wav.toPath())).order(ByteOrder.LITTLE_ENDIAN);
        assertEquals("RIFF", new String(data.array(), 0, 4, "US-ASCII"));
        assertEquals(data.capacity() - 8, data.getInt(4));
        assertEquals("WAVEfmt ", new String(data.array(), 8, 8, "US-ASCII"));
        assertEquals(16, data.getInt(16));
        assertEquals(1, data.getShort(20));
        assertEquals(2, data.getShort(22));
        assertEquals(44100, data.getInt(24));
        assertEquals(44100 * 4, data.getInt(28));
        assertEquals(4, data.getShort(32));
        assertEquals(16, data.getShort(34));
        assertEquals("data", new String(data.array(), 36, 4, "US-ASCII"));
        // The data size is twice mic.fed, one 16-bit sample being 2 bytes: 88200 samples give
        // 176400 data bytes and a 176444-byte file.
        assertEquals(mic.fed.get() * 2, data.getInt(40));
        assertEquals(44 + mic.fed.get() * 2, data.capacity());
        for (int i = 44; i < data.capacity(); i += 2) {
            // Every sample must read 1000, that is 4000 shifted right by 2.
            assertEquals(4000 >> 2, data.getShort(i));
        }

        assertEquals(1, recordings.getCount());
        RecordingItem item = recordings.getItemAt(0);
        assertEquals(wav.getName(), item.getName());
        assertEquals(wav.getAbsolutePath(), item.getFilePath());
        assertTrue(item.getLength() >= 1000);
        List<Marker> stored = tags().queryById(item.getId());
        assertEquals(2, stored.size());
        // The tags were clicked after a second of recording, so the first tag is at 1 or later.
        assertTrue(stored.get(0).getTime() >= 1);
        // The dialog offers the file name without .wav as its default.
        assertEquals(wav.getName().replace(".wav", ""),
                ((EditText) rename.findViewById(R.id.file_new_name)).getText().toString());
    }

    private void answer(AlertDialog rename, String name) {
        // Shown again on every call, because a confirm click can close the dialog.
        rename.show();
        ((EditText) rename.findViewById(R.id.file_new_name)).setText(name);
        rename.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    @Test
    public void renameOnSaveRenamesFileAndRowUnlessEmptyOrTaken() throws Exception {
        AlertDialog rename = recordAndSave(0);
        File wav = new File(recordings.getItemAt(0).getFilePath());
        File taken = new File(wav.getParent(), "taken.wav");
        assertTrue(taken.createNewFile());

        // A lone space counts as an empty name.
        answer(rename, " ");
        assertEquals(app.getString(R.string.toast_empty_filename), ShadowToast.getTextOfLatestToast());
        // taken.wav already sits beside the recording, so the name taken collides once .wav is
        // added.
        answer(rename, "taken");
        assertEquals(app.getString(R.string.toast_file_exists), ShadowToast.getTextOfLatestToast());
        // A slash points into a folder that does not exist; the file and its row must stay
        // unchanged.
        answer(rename, "no/folder");
        assertTrue(wav.exists());
        assertEquals(wav.getName(), recordings.getItemAt(0).getName());

        // A valid name gets .wav appended, and the file, the row's name and the row's path all
        // move to it.
        answer(rename, "interview");
        File renamed = new File(wav.getParent(), "interview.wav");
        assertFalse(wav.exists());
        assertTrue(renamed.exists());
        assertEquals("interview.wav", recordings.getItemAt(0).getName());
        assertEquals(renamed.getPath(), recordings.getItemAt(0).getFilePath());
    }

    @Test
    public void keyPressCancelsTheRecordingAndItsTags() throws Exception {
        recordOneSecond();
        click(R.id.view_main_tag);
        // Back during a recording asks first instead of closing the activity.
        pressBack();
        assertFalse(activity.isFinishing());
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app.getString(R.string.cancel_record_tip), shadowOf(ask).getMessage().toString());
        // Confirming removes the raw file, leaves the temp and recordings folders empty and adds
        // no row.
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(activity.findViewById(R.id.finish_record).isEnabled());
        assertFalse(rawFile().exists());
        assertEquals(0, RecorderUtils.getRecorderTempDir(app).list().length);
        assertEquals(0, RecorderUtils.getRecorderDir().list().length);
        assertEquals(0, recordings.getCount());

        recordAndSave(0);
        // The tag from the cancelled recording must not carry over to the next saved one.
        assertEquals(0, tags().queryById(recordings.getItemAt(0).getId()).size());
    }

    @Test
    public void aFailedSaveIsToldAndAddsNoRecording() throws Exception {
        // A file stands where the recordings folder goes, so the WAV file cannot be written.
        File folder = RecorderUtils.getRecorderDir();
        // File.delete succeeds only on an empty folder, so this runs before anything is saved.
        assertTrue(folder.delete() && folder.createNewFile());
        recordOneSecond();
        click(R.id.finish_record);
        waitFor(() -> app.getString(R.string.save_failed).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, recordings.getCount());
        // The raw data is kept when the WAV cannot be written.
        assertTrue(rawFile().length() > 0);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void markerDaoKeepsTagsPerRecording() {
        MarkerDao dao = tags();
        // The stored id is checked below to differ from 99, so the dao assigns its own id.
        dao.add(new Marker(99, 5, 1));
        dao.add(new Marker(7, 1));
        dao.add(new Marker(5, 2));
        assertEquals(3, dao.queryCount());
        assertEquals(3, dao.query().size());

        // Recording 1's tags come back with time 5 before time 7.
        List<Marker> first = dao.queryById(1);
        assertEquals(2, first.size());
        assertTrue(first.get(0).getId() != 99);
        assertEquals(5, first.get(0).getTime());
        assertEquals(1, first.get(0).getRecordingId());
        assertEquals(7, first.get(1).getTime());
        // Two tags have time 5, in recordings 1 and 2; queryByTime gives the one from recording 1,
        // which was added first.
        assertEquals(1, dao.queryByTime(5).getRecordingId());
        assertNull(dao.queryByTime(6));

        dao.delTagByTagId(first.get(0).getId());
        // Deleting an id that does not exist changes nothing.
        dao.delTagByTagId(12345);
        assertEquals(2, dao.queryCount());
        // Removes recording 1's remaining tag, leaving only recording 2's.
        dao.delTagsByRecordingId(1);
        assertEquals(1, dao.queryCount());
        assertEquals(2, dao.query().get(0).getRecordingId());
    }
}
