/*
 * Implements AudioRecorder by handing each call to one RecordTask. Starting creates a new task,
 * and stopping ends it and drops it. Pause and resume do nothing when no task exists.
 */
package com.lordavia.soundrecorder.recorder;

public class AndroidAudioRecorder implements AudioRecorder {
    private RecordTask recordTask;

    @Override
    public void startRecordVoice(String recordFileUrl, Listener listener, int channel) {
        recordTask = new RecordTask(recordFileUrl, listener, channel);
        recordTask.start();
    }

    @Override
    public void stopRecordVoice() {
        if (recordTask != null) {
            recordTask.stopRecordVoice();
            // Dropped so later pause, resume and stop calls do nothing until the next start.
            recordTask = null;
        }

    }


    @Override
    public void pause() {
        if (recordTask != null) {
            recordTask.pause();
        }
    }

    @Override
    public void resume() {
        if (recordTask != null) {
            recordTask.resume();
        }
    }

}
