/*
 * Shows one two-line row per stored recording, with the name above the length, in the order that
 * DBHelper.getItemAt numbers them. It also reports a screen view to analytics each time the screen
 * starts. Rows are built only once, in onCreate, so recordings saved later appear only when the
 * activity is created again.
 */
package com.lordavia.soundrecorder.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.lordavia.soundrecorder.R;
import com.lordavia.soundrecorder.bean.RecordingItem;
import com.lordavia.soundrecorder.constant.DataAnalyticsConstant;
import com.lordavia.soundrecorder.db.DBHelper;
import com.lordavia.soundrecorder.service.DataAnalyticsService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 录音文件列表: each saved recording with its name and length, oldest first.
 */
public class RecordingsFileListActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recordings_file_list);

        DBHelper dbHelper = new DBHelper(this);
        String timerFormat = getString(R.string.timer_format);
        List<Map<String, String>> rows = new ArrayList<>();
        int count = dbHelper.getCount();
        // The loop makes one query per row: getCount fixes the bound, then getItemAt fetches
        // position i.
        for (int i = 0; i < count; i++) {
            RecordingItem item = dbHelper.getItemAt(i);
            // Milliseconds become whole seconds and the remainder is dropped. For example, 125900
            // ms gives 125 s, which timer_format receives as 2 minutes and 5 seconds.
            int seconds = (int) (item.getLength() / 1000);
            Map<String, String> row = new HashMap<>();
            row.put("name", item.getName());
            row.put("length", String.format(timerFormat, seconds / 60, seconds % 60));
            rows.add(row);
        }
        ListView listView = findViewById(R.id.recordings_list);
        // The keys name and length fill text1 and text2 of simple_list_item_2.
        listView.setAdapter(new SimpleAdapter(this, rows, android.R.layout.simple_list_item_2,
                new String[]{"name", "length"}, new int[]{android.R.id.text1, android.R.id.text2}));
    }

    @Override
    protected void onStart() {
        super.onStart();
        DataAnalyticsService.getInstance().screenView(DataAnalyticsConstant.GA_SCREENVIEW_RECORDINGLISTACTIVITY);
    }
}
