/*
 * Contract for recorders that write voice to a file and report progress through Listener.onStatus.
 */
package com.lordavia.soundrecorder.recorder;

public interface AudioRecorder {

    void startRecordVoice(String recordFileUrl, Listener listener, int channel);

    void stopRecordVoice();

    void pause();

    void resume();

    public interface Listener {
        void onStatus(RecordStatus status);
    }
}
