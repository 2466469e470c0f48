/*
 * Collects recording parameters: 44.1 kHz, stereo input and 16-bit PCM, plus LAME encoder settings
 * and the host byte order. getRecordBufferSize sizes an AudioRecord buffer from these values and
 * rounds it up to whole blocks of FRAME_COUNT frames.
 */
package com.lordavia.soundrecorder.constant;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioRecord;

import java.nio.ByteOrder;

/**
 * 与录音相关的常量
 */

public class AudioConstant {
    // 音频的模式
    public final static int MODE = 1;
    // 音频的流类型
    public final static int STREAMTYPE = AudioManager.STREAM_MUSIC;
    // 音频的采样频率,每秒钟能够采样的次数(MIC录音的采样频率是8000,44100)
    public final static int SAMPLERATEINHZ =  44100;

    public static final int AUDIOFORMAT = AudioFormat.ENCODING_PCM_16BIT;
    public static final int CHANNELCONFIG = AudioFormat.CHANNEL_IN_STEREO;

    public static final int FRAME_COUNT = 160;

    /**
     * Pairs a bytes-per-sample count with the matching AudioFormat encoding, so buffer sizes and
     * the recorder format follow from one choice.
     */
    public enum PCMFormat {
        PCM_8BIT(1, AudioFormat.ENCODING_PCM_8BIT),
        PCM_16BIT(2, AudioFormat.ENCODING_PCM_16BIT);

        private int bytesPerFrame;
        private int audioFormat;

        PCMFormat(int bytesPerFrame, int audioFormat) {
            this.bytesPerFrame = bytesPerFrame;
            this.audioFormat = audioFormat;
        }

        public int getBytesPerFrame() {
            return bytesPerFrame;
        }

        public int getAudioFormat() {
            return audioFormat;
        }
    }

    public final static int sampleDuration = 100;
    public final static PCMFormat pcmFormat = PCMFormat.PCM_16BIT;
    public final static int OneSecond = 1000;

    public static int getRecordBufferSize(int useStereo) {
        int minBufferSize = AudioRecord.getMinBufferSize(SAMPLERATEINHZ, CHANNELCONFIG, pcmFormat.getAudioFormat());
        // This is the byte count for sampleDuration milliseconds of one-channel audio: 44100 × 2 /
        // (1000 / 100) = 8820.
        int perSecondSize = (SAMPLERATEINHZ * pcmFormat.getBytesPerFrame()) / (OneSecond / sampleDuration);
        // The larger of the device minimum and those 8820 bytes wins; if the platform reports an
        // error code, which is negative, 8820 is used.
        int sampleBufferSize = minBufferSize > perSecondSize ? minBufferSize : perSecondSize;
        int frameSize = pcmFormat.getBytesPerFrame();
        int frameCount = sampleBufferSize / frameSize;
        // 缓冲区的帧数向上取整到 FRAME_COUNT 的整数倍
        if (frameCount % FRAME_COUNT != 0) {
            frameCount += (FRAME_COUNT - frameCount % FRAME_COUNT);
            sampleBufferSize = frameCount * frameSize;
        }

        return sampleBufferSize;
    }

    public static boolean isBigEndian;
    public final static int BehaviorSampleRate = 44100;
    public final static int LameMp3Quality = 7;  //0-9
    public final static int LameBehaviorBitRate = 128;
    public final static int RecordByteNumber = 2;
    public final static int RecordChannelNumber = 1;
    public final static int LameBehaviorChannelNumber = 1;
    public final static int RecordVolumeMaxRank = 9;  //设定的音量覆盖层的最大强度

    static {
        // Set once at class load from the device's native byte order.
        isBigEndian = ByteOrder.nativeOrder() == ByteOrder.BIG_ENDIAN;
    }
}
