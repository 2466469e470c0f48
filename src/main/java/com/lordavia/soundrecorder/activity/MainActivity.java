/*
 * Runs the recorder screen. The start button begins capture of raw audio into one shared path, and
 * also resumes it after a pause. Pause keeps the elapsed time, and finish converts the raw data to
 * a WAV file on a worker thread. The recorder's status callbacks copy time and amplitude into
 * fields and post runnables that redraw the timer and the VU meter on the UI thread. Tags are kept
 * as seconds in tagsTimes and as Marker objects in markers. Once the WAV file and its database row
 * exist, the main-thread handler stores the tags under that row id and offers a rename.
 */
package com.lordavia.soundrecorder.activity;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.lordavia.soundrecorder.R;
import com.lordavia.soundrecorder.adapter.TagsListAdapter;
import com.lordavia.soundrecorder.bean.Marker;
import com.lordavia.soundrecorder.bean.RecordingItem;
import com.lordavia.soundrecorder.constant.AudioConstant;
import com.lordavia.soundrecorder.constant.DataAnalyticsConstant;
import com.lordavia.soundrecorder.constant.PreferenceKey;
import com.lordavia.soundrecorder.db.DBHelper;
import com.lordavia.soundrecorder.db.MarkerDBHelper;
import com.lordavia.soundrecorder.db.dao.MarkerDao;
import com.lordavia.soundrecorder.listeners.CommentChecker;
import com.lordavia.soundrecorder.recorder.AndroidAudioRecorder;
import com.lordavia.soundrecorder.recorder.AudioRecorder;
import com.lordavia.soundrecorder.recorder.RecordStatus;
import com.lordavia.soundrecorder.service.DataAnalyticsService;
import com.lordavia.soundrecorder.utils.FileUtils;
import com.lordavia.soundrecorder.utils.MarketUtils;
import com.lordavia.soundrecorder.utils.PermissionsUtils;
import com.lordavia.soundrecorder.utils.RecorderUtils;
import com.lordavia.soundrecorder.utils.WAVHeader;
import com.lordavia.soundrecorder.view.CustomAlertDialog;
import com.lordavia.soundrecorder.view.WheelImageView;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Implements View.OnClickListener for the buttons of the exit popup, and
 * TagsListAdapter.ItemWidgetCallBack for the delete button inside each tag row.
 */
public class MainActivity extends AppCompatActivity implements View.OnClickListener , TagsListAdapter.ItemWidgetCallBack{

    /**
     * Speeds passed to WheelImageView.startAnimation. The NORMAL pair is used while recording, the
     * SUPER_FAST pair for the spin after a recording ends, and the FAST pair for forward and
     * backward spins.
     */
    private final static long WHEEL_SPEED_NORMAL = 450 * 4;
    private final static long SMALL_WHEEL_SPEED_NORMAL = 450 * 2;
    private final static long WHEEL_SPEED_FAST = 75 * 4;
    private static final long SMALL_WHEEL_SPEED_FAST = 50 * 4;
    private static final long WHEEL_SPEED_SUPER_FAST = 25 * 4;
    private static final long SMALL_WHEEL_SPEED_SUPER_FAST = 50 * 4;

    private boolean mDestroyedBySys;
    /**
     * The two large reels; the small pair below is driven with the SMALL_ constants.
     */
    private WheelImageView mWheelLeft, mWheelRight;
    private WheelImageView mSmallWheelLeft, mSmallWheelRight;
    private ImageButton mStartRecordBtn;
    private ImageButton mPauseRecordBtn;
    private ImageButton mFinishRecordBtn;
    private ImageButton mCancelRecordBtn;
    private ImageButton mTagButton;//打标签
    private LinearLayout mVUMeterLayout;
    /**
     * Shows elapsed time as minutes and seconds, formatted with mTimerFormat.
     */
    private TextView mRecordTime;
    private String mTimerFormat;
    private AndroidAudioRecorder mAudioRecorder;
    private DBHelper mDBHelper;
    private ImageView mImgAd;
    /**
     * Index of the peak-hold segment of the VU meter. It rises at once to a louder reading and
     * falls by one segment per redraw.
     */
    private int mPreviousVUMax;
    private PopupWindow mpopupWindow;
    private Thread mThread;
    /**
     * Elapsed recording time in milliseconds, copied from time on the UI thread. Tags read it, and
     * it is stored with the saved recording's row.
     */
    private long durationTime;
    /**
     * Elapsed time saved by pauseRecord. The next START status is set to it, so the timer
     * continues instead of restarting at 0.
     */
    private long memoryTime;
    /**
     * Latest level and its maximum from the recorder; their ratio sets how many VU segments light.
     */
    private double amplitude;
    private double maxAmplitudeValue;
    private NotificationManager notificationManager;
    private CommentChecker commentChecker;
    private ListView lvTags;
    private TagsListAdapter adapter;
    private CustomAlertDialog dlg = null;
    /**
     * Tag offsets in whole seconds, waiting for the row id of the saved recording before they are
     * written through dao.
     */
    private List<Long> tagsTimes;
    private MarkerDao dao;//数据库操作Dao
    /**
     * The same tags as Marker objects for the list on screen; endRecord clears these, but not
     * tagsTimes.
     */
    private List<Marker> markers;
    /**
     * Latest elapsed time in milliseconds, written by the recorder callback and read by
     * pauseRecord.
     */
    private long time;
    /**
     * Channel count passed both to the recorder and to the WAV header, so the header matches the
     * raw data.
     */
    private int channel = 2;//默认录音为双声道

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the screen on while this activity is visible, so a long recording is not
        // interrupted by the display sleeping.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_main);
        initView();
    }


    private void initView() {
        // Asks for storage access before anything is written under the recorder directory.
        PermissionsUtils.checkWriteExternalStoragePermission(this);//申请读写SD卡权限
        commentChecker = new CommentChecker(this);
        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        mImgAd = findViewById(R.id.view_ad);
        mWheelLeft = findViewById(R.id.wheel_left);
        mWheelRight = findViewById(R.id.wheel_right);
        mSmallWheelLeft = findViewById(R.id.wheel_small_left);
        mSmallWheelRight = findViewById(R.id.wheel_small_right);
        mTimerFormat = getResources().getString(R.string.timer_format);
        mStartRecordBtn = findViewById(R.id.start_record);
        mPauseRecordBtn = findViewById(R.id.pause_record);
        mFinishRecordBtn = findViewById(R.id.finish_record);
        // Finish and tag start disabled. They are enabled only by startRecord, and onKeyDown
        // treats an enabled finish button as a recording in progress or paused.
        mFinishRecordBtn.setEnabled(false);
        mTagButton = findViewById(R.id.view_main_tag);
        mTagButton.setEnabled(false);
        mRecordTime = findViewById(R.id.record_time);
        lvTags = findViewById(R.id.listview_main_tag);
        mVUMeterLayout = findViewById(R.id.vumeter_layout);
        mAudioRecorder = new AndroidAudioRecorder();
        mDBHelper = new DBHelper(this);

        // Markers are stored through a separate database helper from the recordings table in
        // mDBHelper.
        dao = new MarkerDao(MarkerDBHelper.getInstance(getApplication()));
        markers = new ArrayList<>();
        tagsTimes = new ArrayList<>();
    }

    @Override
    public void onItemWidgetClickListener(View view, Marker marker, int position) {

        // Only the delete button is handled. It removes the entry at position from tagsTimes,
        // which is the list written to the database when the recording is saved.
        switch (view.getId()) {
            case R.id.tags_delete://子项里面的删除按钮
                tagsTimes.remove(position);
                adapter.notifyDataSetChanged();
                break;

        }
    }

    /**
     * Click handler for the main buttons; each case first reports its click to
     * DataAnalyticsService.
     */
    public void click(View view) {
        Intent intent = new Intent();
        switch (view.getId()) {
            case R.id.setting:
                DataAnalyticsService.getInstance().submitEvent(DataAnalyticsConstant.CATEGORY_CLICK, DataAnalyticsConstant.ACTION_SETTING, "");
                intent.setClass(this, SettingActivity.class);
                startActivity(intent);
                break;
            case R.id.view_open_recordings_file:
                DataAnalyticsService.getInstance().submitEvent(DataAnalyticsConstant.CATEGORY_CLICK, DataAnalyticsConstant.ACTION_OPEN_MENU, "");
                intent.setClass(this, RecordingsFileListActivity.class);
                startActivity(intent);
                break;
            case R.id.view_main_tag://点击时打标签
                DataAnalyticsService.getInstance().submitEvent(DataAnalyticsConstant.CATEGORY_CLICK, DataAnalyticsConstant.ACTION_ADD_TAG_WHEN_RECORD, "");
                // The tag time is whole seconds of durationTime, so 83500 ms becomes a tag at 83.
                // A new adapter is built on each tap, and the list scrolls to the last tag.
                tagsTimes.add(durationTime / 1000);
                markers.add(new Marker(durationTime / 1000));
                adapter = new TagsListAdapter(getApplication(), markers, this);
                lvTags.setAdapter(adapter);
                lvTags.setSelection(adapter.getCount() - 1);
                adapter.notifyDataSetChanged();

                break;
            case R.id.start_record:
                DataAnalyticsService.getInstance().submitEvent(DataAnalyticsConstant.CATEGORY_CLICK, DataAnalyticsConstant.ACTION_RECORD, "");
                // startRecord runs only when the record-audio permission is already present. The
                // same button resumes a paused recording, because pauseRecord shows it again.
                if (PermissionsUtils.checkRecordAudioPermission(this)) {//是否有录音权限
                    startRecord();
                }
                break;
            case R.id.pause_record:
                DataAnalyticsService.getInstance().submitEvent(DataAnalyticsConstant.CATEGORY_CLICK, DataAnalyticsConstant.ACTION_PAUSE_RECORD, "");
                pauseRecord();
                break;
            case R.id.finish_record:
                DataAnalyticsService.getInstance().submitEvent(DataAnalyticsConstant.CATEGORY_CLICK, DataAnalyticsConstant.ACTION_FINISH_RECORD, "");
                saveRecord();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        DataAnalyticsService.getInstance().screenView(DataAnalyticsConstant.GA_SCREENVIEW_MAINACTIVITY);
    }

    @Override
    protected void onResume() {
        super.onResume();
        commentChecker.checkShow();
        // Redraws the meter from the current fields; if the meter is hidden, this only resets the
        // peak hold.
        updateVUMeterView();
    }

    @Override
    protected void onPause() {
        super.onPause();
        commentChecker.checkClear();

    }

    /**
     * The back key lands here and goes no further, so it does not finish the activity. While the
     * finish button is enabled, a recording is in progress or paused, so the user is asked whether
     * to discard it. Otherwise the exit popup is shown. Other keys keep their default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return super.onKeyDown(keyCode, event);
        }

        if (mFinishRecordBtn.isEnabled()) {
            showCancelRecordDialog();
        } else {
            showPopMenu();

        }

        return true;
    }

    /**
     * Confirms discarding the current recording. Only OK calls cancelRecord; No, the back key or a
     * tap outside closes the dialog and keeps the recording.
     */
    private void showCancelRecordDialog() {
        AlertDialog.Builder cancelRecord = new AlertDialog.Builder(this);
        cancelRecord.setTitle(android.R.string.dialog_alert_title);
        cancelRecord.setMessage(getString(R.string.cancel_record_tip));
        cancelRecord.setCancelable(true);
        cancelRecord.setPositiveButton(getString(R.string.ok),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        cancelRecord();
                    }
                });

        cancelRecord.setNegativeButton(getString(R.string.cancel),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });

        AlertDialog alert = cancelRecord.create();
        alert.show();

    }


    //显示评分对话框
    public void showCommentDialog() {
        // The rating dialog is built and shown only when none exists. The listeners below are
        // attached to whichever instance is current, and the dismiss listener clears dlg so a
        // later call builds a new one.
        if (dlg == null) {
            dlg = new CustomAlertDialog(this);
            dlg.setTitle(R.string.title_goto_comment);
            dlg.setMessage(R.string.dlg_rate_notification);
            dlg.setImage(R.drawable.five_star);
            dlg.show();
        }
        dlg.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                dlg = null;
            }
        });
        dlg.setNegativeButton(R.string.no_thanks, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        dlg.setPositiveButton(R.string.goto_now, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                MarketUtils.gotoAppMarketDetailsForComment(MainActivity.this);
            }
        });
    }


    @Override
    public void onClick(View view) {

        // Buttons of the exit popup. The rate button opens the app market and closes the popup,
        // the cancel button only closes it, and either confirm button closes it and finishes the
        // activity.
        if (view.getId() == R.id.btn_gotorate) {
            DataAnalyticsService.getInstance().submitEvent(DataAnalyticsConstant.CATEGORY_CLICK, DataAnalyticsConstant.ACTION_RATE, "");
            MarketUtils.gotoAppMarketDetailsForComment(this);
            mpopupWindow.dismiss();
        } else if (view.getId() == R.id.cancledelete) {
            mpopupWindow.dismiss();
        } else if (view.getId() == R.id.suretodelete || view.getId() == R.id.btn_sureexit) {
            mpopupWindow.dismiss();
            finish();
        }

    }

    private void showPopMenu() {

        View view;
        Button sureToDelete;
        Button bt_cancle;
        // A user who has not yet rated gets a layout with an exit button and a rate button. After
        // rating, a generic confirm layout is used, with its confirm text changed to the exit
        // wording.
        boolean isCommented = PreferenceManager.getDefaultSharedPreferences(this).getBoolean(PreferenceKey.KEY_IS_COMMENTED, false);
        if (!isCommented) {
            view = View.inflate(this, R.layout.pop_compass_exit, null);
            sureToDelete = view.findViewById(R.id.btn_sureexit);
            bt_cancle = view.findViewById(R.id.btn_gotorate);

        } else {

            view = View.inflate(this, R.layout.pop_deleteplaylist, null);
            sureToDelete = view.findViewById(R.id.suretodelete);
            bt_cancle = view.findViewById(R.id.cancledelete);
            sureToDelete.setText(getResources().getString(R.string.sure_exit_app));
        }
        bt_cancle.setOnClickListener(this);
        sureToDelete.setOnClickListener(this);
        // The popup fills the screen, so a tap on the inflated root outside the buttons acts as a
        // tap on the backdrop and closes it.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mpopupWindow.dismiss();
            }
        });

        // The popup window is created once and reused; only its content view is replaced on each
        // call.
        if (mpopupWindow == null) {
            mpopupWindow = new PopupWindow(this);
            mpopupWindow.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
            mpopupWindow.setHeight(WindowManager.LayoutParams.MATCH_PARENT);
            mpopupWindow.setBackgroundDrawable(new BitmapDrawable());
            mpopupWindow.setAnimationStyle(R.style.popwindow_bottom_menu);
            mpopupWindow.setFocusable(true);
            mpopupWindow.setOutsideTouchable(true);

        }
        mpopupWindow.setContentView(view);

        mpopupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
        mpopupWindow.update();

    }

    /**
     * Wraps the runnable in a what=0 message, so it runs on the handler's thread after delay
     * milliseconds.
     */
    public void postToUIThreadDelayed(Runnable runnable, int delay) {
        Message message = mHandler.obtainMessage(0, runnable);
        mHandler.sendMessageDelayed(message, delay);
    }

    /**
     * Created with the activity on the main thread, so both message kinds run there. what=0
     * carries a Runnable from postToUIThreadDelayed; what=1 comes from mRunnable after a
     * successful save.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    Runnable runnable = (Runnable) msg.obj;
                    runnable.run();
                    break;


                case 1:
                    // For what=1, arg1 holds the database row id returned by addRecording and obj
                    // holds the written WAV file.
                    Toast finishToast = Toast.makeText(getApplicationContext(),
                            R.string.save_succeed, Toast.LENGTH_SHORT);
                    finishToast.show();
                    int id = msg.arg1;
                    File wavFile = (File) msg.obj;

                    // Tag times are written only here, after the row id is known. This is why
                    // endRecord leaves tagsTimes alone and only this path and cancelRecord clear
                    // it.
                    for (int i = 0; i < tagsTimes.size(); i++) {
                        Marker m = new Marker(tagsTimes.get(i), id);
                        dao.add(m);
                    }

                    tagsTimes.clear();
                    // The rename dialog opens only after the tags are stored, and it works on the
                    // file just written.
                    renameFileDialog(wavFile);
                    break;
            }
        }
    };

    public boolean isDestroyedBySys() {
        return mDestroyedBySys;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the recorder and removes every notification from this app, including the ongoing
        // recording notice, whatever state the screen is in.
        mAudioRecorder.stopRecordVoice();
        notificationManager.cancelAll();
        // The raw path is shared by every recording. Once a save has succeeded or a cancel has
        // run, nothing here is still needed.
        FileUtils.deleteFile(RecorderUtils.getRecordOriginalPath(this));//删除未保存的原始录音数据
    }

    /**
     * Posts an ongoing notification under id 1, the id endRecord cancels. Tapping it opens this
     * activity through a PendingIntent with request code 0, and FLAG_UPDATE_CURRENT reuses any
     * existing one.
     */
    private void sendRecordNotification() {
        Notification.Builder builder = new Notification.Builder(this);
        builder.setContentTitle(getString(R.string.app_name));
        builder.setContentText(getString(R.string.notification_recording));
        builder.setSmallIcon(R.mipmap.app_icon);
        builder.setShowWhen(false);
        Intent intent = new Intent(this, this.getClass());
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        builder.setContentIntent(pendingIntent);
        Notification notification = builder.build();
        // FLAG_ONGOING_EVENT keeps the notice from being swiped away while recording.
        notification.flags = Notification.FLAG_ONGOING_EVENT;
        notificationManager.notify(1, notification);
    }

    private void startRecord() {
        sendRecordNotification();
        // Every start and every resume record to the same raw path, through the same listener and
        // channel count.
        mAudioRecorder.startRecordVoice(
                RecorderUtils.getRecordOriginalPath(MainActivity.this),
                recordListener, channel);
        // Resets the peak hold so the meter starts empty for the new recording or resumed run.
        mPreviousVUMax = 0;
        startRecordPlayingAnimation();
        mStartRecordBtn.setVisibility(View.GONE);
        mPauseRecordBtn.setVisibility(View.VISIBLE);
        mRecordTime.setVisibility(View.VISIBLE);
        mFinishRecordBtn.setEnabled(true);
        mTagButton.setEnabled(true);
        // The meter is made visible before updateVUMeterView, which draws segments only while it
        // is visible.
        mVUMeterLayout.setVisibility(View.VISIBLE);
        updateVUMeterView();
    }

    private void pauseRecord() {
        stopAnimation();
        // Keeps the elapsed time so the next START status continues from it; amplitude is zeroed
        // so the meter reads silent.
        memoryTime = time;
        amplitude = 0;
        mAudioRecorder.pause();

        mStartRecordBtn.setVisibility(View.VISIBLE);
        mPauseRecordBtn.setVisibility(View.GONE);
        mRecordTime.setVisibility(View.VISIBLE);
        // Finish stays enabled, so a paused recording can still be saved, or discarded with the
        // back key. No tags can be added while paused.
        mFinishRecordBtn.setEnabled(true);
        mTagButton.setEnabled(false);
        mVUMeterLayout.setVisibility(View.INVISIBLE);
    }

    /**
     * Shared by save and cancel. It removes the recording notice, ends the wheel spin, stops the
     * recorder and returns the controls to the idle state.
     */
    private void endRecord() {
        notificationManager.cancel(1);
        stopRecordPlayingAnimation();
        mAudioRecorder.stopRecordVoice();
        // memoryTime returns to 0 so the next recording's timer starts from zero rather than from
        // this one's end.
        memoryTime = 0;
        amplitude = 0;

        mPauseRecordBtn.setVisibility(View.GONE);
        mStartRecordBtn.setVisibility(View.VISIBLE);
        mRecordTime.setVisibility(View.INVISIBLE);
        mFinishRecordBtn.setEnabled(false);
        mTagButton.setEnabled(false);
        mVUMeterLayout.setVisibility(View.INVISIBLE);
        markers.clear();
    }

    private void saveRecord() {
        // endRecord runs first, so the recorder is told to stop before the worker thread reads the
        // raw file.
        endRecord();
        mThread = new Thread(mRunnable);
        mThread.start();
    }

    /**
     * Discards the recording: pending tags are dropped, the temp directory is emptied, and the raw
     * file is deleted.
     */
    private void cancelRecord() {
        endRecord();
        tagsTimes.clear();
        FileUtils.cleanFileChild(RecorderUtils.getRecorderTempDir(this));
        FileUtils.deleteFile(RecorderUtils.getRecordOriginalPath(this));//删除此条录音
    }

    /**
     * Runs on the thread started by saveRecord. It turns the raw file into a WAV file in the
     * recorder directory, with a generated name ending in .wav.
     */
    private Runnable mRunnable = new Runnable() {
        @Override
        public void run() {

            File tempFile = new File(RecorderUtils.getRecordOriginalPath(MainActivity.this));
            File file = new File(RecorderUtils.getRecorderDir() + File.separator
                    + RecorderUtils.getRecordFileName(".wav"));

            try {
                // Writes the WAV output from the raw data, using the same channel count and sample
                // rate as the recording, so the header describes the samples correctly.
                WAVHeader.WriteNewWAVFile(tempFile, file, channel, AudioConstant.SAMPLERATEINHZ);

            } catch (IOException e) {
                e.printStackTrace();
                // The toast needs the main thread. The raw data is kept, and no row or tags are
                // added for a file that was not written.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(getApplicationContext(), R.string.save_failed, Toast.LENGTH_SHORT).show();
                    }
                });
                return;
            }
            // The raw temp file is deleted once the conversion has succeeded.
            tempFile.delete();

            // The row stores the name, the absolute path and durationTime in milliseconds. Its id
            // goes to the handler as arg1 so the tags can be stored under it.
            int id = mDBHelper.addRecording(file.getName(),
                    file.getAbsolutePath(), durationTime);
            Message message = new Message();
            message.what = 1;
            message.arg1 = id;
            message.obj = file;
            // The toast and the rename dialog need the main thread, so the result goes through
            // mHandler as a what=1 message.
            mHandler.sendMessage(message);
        }
    };

    private void renameFileDialog(final File file) {
        AlertDialog.Builder renameFileBuilder = new AlertDialog.Builder(this);
        LayoutInflater inflater = LayoutInflater.from(this);
        View dialoglayout = inflater.inflate(R.layout.dialog_rename_file, null);
        final EditText inputEditText = dialoglayout.findViewById(R.id.file_new_name);
        // The field is filled with the current name without its extension; the extension is added
        // back on OK.
        String oldName = FileUtils.getFileNameNoEx(file.getName());
        inputEditText.setText(oldName);
        renameFileBuilder.setTitle(getString(R.string.rename));
        renameFileBuilder.setCancelable(true);
        renameFileBuilder.setPositiveButton(getString(R.string.ok),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        DataAnalyticsService.getInstance().submitEvent(DataAnalyticsConstant.CATEGORY_CLICK, DataAnalyticsConstant.ACTION_RENAME_FILE_WHEN_SAVE, "");
                        String value = inputEditText.getText().toString().trim();
                        int count = mDBHelper.getCount();
                        // The row renamed is the one at index count - 1, taken to be the recording
                        // just saved.
                        final RecordingItem item = mDBHelper.getItemAt(count - 1);

                        final String oldName = file.getPath();

                        if (!TextUtils.isEmpty(value)) {
                            // Keeps the old extension. For /dir/abc.wav and input meeting, suffix
                            // is .wav and tempName is /dir/meeting.wav.
                            final String suffix = oldName.substring(oldName.lastIndexOf('.'));
                            final String tempName = file.getParent() + "/" + value + suffix;

                            final File nfile = new File(tempName);
                            // An unchanged name does nothing. A name already used by a file is
                            // refused with a toast, and the recording keeps its generated name.
                            if (!TextUtils.equals(oldName, tempName)) {
                                if (nfile.exists() && !nfile.isDirectory()) {
                                    Toast.makeText(getApplicationContext(),
                                            R.string.toast_file_exists, Toast.LENGTH_SHORT).show();
                                } else {
                                    final File ofile = new File(oldName);
                                    // The row follows the file only when the file was renamed.
                                    if (ofile.renameTo(new File(tempName))) {
                                        mDBHelper.renameItem(item, value + suffix, tempName);
                                    }
                                }
                            }
                        } else {
                            // Empty or all-space input is refused; the file and its row keep the
                            // generated name.
                            Toast.makeText(getApplicationContext(),
                                    R.string.toast_empty_filename, Toast.LENGTH_SHORT).show();
                        }
                    }
                }
        );
        renameFileBuilder.setNegativeButton(getString(R.string.cancel),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                }
        );

        renameFileBuilder.setView(dialoglayout);
        final AlertDialog alert = renameFileBuilder.create();
        alert.show();
        // Shows the soft keyboard when the name field gains focus, so the name can be edited at
        // once.
        inputEditText
                .setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        if (hasFocus) {
                            alert.getWindow()
                                    .setSoftInputMode(
                                            WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
                        }
                    }
                });
    }

    /**
     * Status callbacks from the recorder. Each one updates the views only through runOnUiThread.
     */
    private AudioRecorder.Listener recordListener = new AudioRecorder.Listener() {
        @Override
        public void onStatus(RecordStatus status) {
            if (status.getStatus() == RecordStatus.STATUS_ERROR) {
                // A missing permission discards the recording on the UI thread and then shows the
                // permission dialog. Other error codes are ignored here.
                if (status.getErrorCode() == RecordStatus.ERROR_CODE_NO_PERMISSION) {
                    Runnable runnable = new Runnable() {
                        @Override
                        public void run() {
                            cancelRecord();
                            PermissionsUtils.showNoRecordAudioPermissionDialog(MainActivity.this);
                            // Wakes any thread waiting on this runnable object once the cancel and
                            // the dialog have been handled.
                            synchronized (this) {
                                this.notifyAll();
                            }
                        }
                    };
                    if (runnable != null) {
                        MainActivity.this.runOnUiThread(runnable);
                    }
                }
            } else {
                // Resuming starts a new task at 0. Its START status is the task's own object, so
                // the time set here, saved by pauseRecord, is where the new task counts on from.
                if (status.getStatus() == RecordStatus.STATUS_START) {//暂停状态时保持暂停前的录音时间
                    status.setTime(memoryTime);
                }
                // These fields are written here and read by the runnables on the UI thread, by
                // pauseRecord and by updateVUMeterView.
                time = status.getTime();
                amplitude = status.getAmplitude();
                maxAmplitudeValue = status.getMaxAmplitudeValue();

                Runnable runnable = new Runnable() {
                    @Override
                    public void run() {
                        // Converts milliseconds to minutes and seconds. For 125400 ms, count is
                        // 125, which formats as 2 and 5.
                        int count = (int) (time / 1000);
                        durationTime = time;
                        String text = String.format(mTimerFormat, count / 60, count % 60);
                        mRecordTime.setText(text);
                        updateVUMeterView();
                    }

                };
                if (runnable != null) {
                    MainActivity.this.runOnUiThread(runnable);
                }
            }
        }
    };

    /**
     * Draws a meter of 11 segments, lighting every segment up to the current level plus the held
     * peak segment.
     */
    private void updateVUMeterView() {
        int VU_SIZE = 11;
        boolean[] showVUArray = new boolean[VU_SIZE];
        int currentMax = 0;

        if (mVUMeterLayout.getVisibility() == View.VISIBLE) {
            // The level is scaled to a segment index. Half of the maximum gives 11 * 0.5 = 5.5, so
            // segments 0 to 5 light. A full-scale reading gives 11, which is clamped to the top
            // index, 10. With both values 0 the result is NaN, which casts to 0.
            currentMax = (int) (VU_SIZE * amplitude / maxAmplitudeValue);
            if (currentMax >= VU_SIZE) {
                currentMax = VU_SIZE - 1;
            }
            // Peak hold: a louder reading moves the peak up at once, and a quieter one lowers it
            // by one per redraw. For a peak of 8 and a current level of 3, the peak becomes 7, and
            // segments 0 to 3 plus segment 7 light.
            if (currentMax >= mPreviousVUMax) {
                mPreviousVUMax = currentMax;
            } else {
                if (mPreviousVUMax > 0) {
                    mPreviousVUMax--;
                }
            }
            for (int i = 0; i < VU_SIZE; ++i) {
                if (i <= currentMax) {
                    showVUArray[i] = true;
                } else {
                    if (i == mPreviousVUMax) {
                        showVUArray[i] = true;
                    } else {
                        showVUArray[i] = false;
                    }
                }
            }
        } else {
            // While the meter is hidden, the peak is reset, so a resumed recording does not show
            // an old peak.
            mPreviousVUMax = 0;
            for (int i = 0; i < VU_SIZE; ++i) {
                showVUArray[i] = false;
            }
        }


        if (mVUMeterLayout.getVisibility() == View.VISIBLE) {
            // The row is rebuilt on each redraw: all old images are removed and 11 new ones are
            // added. Lit segments get the icon over the background.
            mVUMeterLayout.removeAllViews();
            for (boolean visible : showVUArray) {
                ImageView vuImage = new ImageView(this);
                vuImage.setBackgroundResource(R.drawable.background_vumeter);
                if (visible) {
                    vuImage.setImageResource(R.drawable.icon_vumeter);
                }
                ViewGroup.LayoutParams imageParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                vuImage.setLayoutParams(imageParams);
                mVUMeterLayout.addView(vuImage);
            }
        }
    }

    /**
     * Spins all four wheels at the NORMAL speeds for the whole time recording runs.
     */
    private void startRecordPlayingAnimation() {
        mWheelLeft.startAnimation(WHEEL_SPEED_NORMAL, true);
        mWheelRight.startAnimation(WHEEL_SPEED_NORMAL, true);
        mSmallWheelLeft.startAnimation(SMALL_WHEEL_SPEED_NORMAL, true);
        mSmallWheelRight.startAnimation(SMALL_WHEEL_SPEED_NORMAL, true);
    }

    /**
     * Stops the running spin and then starts the SUPER_FAST finishing spin. pauseRecord calls only
     * stopAnimation, so on pause the wheels simply halt.
     */
    private void stopRecordPlayingAnimation() {
        stopAnimation();
        startRecordPlayingDoneAnimation();
    }

    private void startRecordPlayingDoneAnimation() {
        // The large wheels get a third argument of 4 and the small ones 2, with the flag false.
        mWheelLeft.startAnimation(WHEEL_SPEED_SUPER_FAST, false, 4);
        mWheelRight.startAnimation(WHEEL_SPEED_SUPER_FAST, false, 4);
        mSmallWheelLeft.startAnimation(SMALL_WHEEL_SPEED_SUPER_FAST, false, 2);
        mSmallWheelRight.startAnimation(SMALL_WHEEL_SPEED_SUPER_FAST, false, 2);
    }

    /**
     * Runs all four wheels at the FAST speeds; startBackwardAnimation differs only in passing
     * false instead of true.
     */
    private void startForwardAnimation() {
        mWheelLeft.startAnimation(WHEEL_SPEED_FAST, true);
        mWheelRight.startAnimation(WHEEL_SPEED_FAST, true);
        mSmallWheelLeft.startAnimation(SMALL_WHEEL_SPEED_FAST, true);
        mSmallWheelRight.startAnimation(SMALL_WHEEL_SPEED_FAST, true);
    }

    private void startBackwardAnimation() {
        mWheelLeft.startAnimation(WHEEL_SPEED_FAST, false);
        mWheelRight.startAnimation(WHEEL_SPEED_FAST, false);
        mSmallWheelLeft.startAnimation(SMALL_WHEEL_SPEED_FAST, false);
        mSmallWheelRight.startAnimation(SMALL_WHEEL_SPEED_FAST, false);
    }

    /**
     * Halts all four wheels; pauseRecord and stopRecordPlayingAnimation both use it.
     */
    private void stopAnimation() {
        mWheelLeft.stopAnimation();
        mWheelRight.stopAnimation();
        mSmallWheelLeft.stopAnimation();
        mSmallWheelRight.stopAnimation();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        // The result is passed on unchanged with this activity. Recording does not start from
        // here; the start button has to be tapped again.
        PermissionsUtils.handleOnRequestPermissionsResult(requestCode,
                permissions, grantResults, this);
    }
}
