/*
 * Records microphone PCM on a worker thread, appends it to a file, and reports progress through
 * the listener. start sends START and launches the thread. recordRun opens a new AudioRecord and
 * the file in append mode, then loops: read, measure amplitude, quarter the samples, write bytes,
 * and send ING with the accumulated time. When the loop ends (pause, stop or a write error), the
 * run closes the file, releases the recorder and sends PAUSE or END. pause only sets a volatile
 * flag. resume waits for the old thread, then starts a new one that keeps appending and counting
 * time from recordStatus.
 */
package com.lordavia.soundrecorder.recorder;

import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.util.Log;

import com.lordavia.soundrecorder.constant.AudioConstant;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class RecordTask {
	public static int CHANNEL_CONFIG;

	private double amplitude;
	private double maxAmplitudeValue;
	private RecordStatus recordStatus;  //录音状态

	/**
	 * Wall-clock time of the last update, so each read adds only the interval since the one
	 * before.
	 */
	private long lastRecordTime = 0;  //上次记录时间
	private AudioRecorder.Listener mListener;  //状态回调
	private String mRecordFileUrl;  //录音路径
	private AudioRecord audioRecord = null;  //录音仪
	private short[] audioRecordBuffer;    //录音数据
	private int audioRecordBufferSize;  //录音缓存大小
	private volatile boolean isPause;  //暂停录音  
	/**
	 * Elapsed total as of the last read. start seeds the status time with it.
	 */
	private long memoryTime = 0;  //已录音时长
	private static final int recordSleepDuration = 500;

	private static final int toTransformLocationNumber = 3;
	private static final int receiveSuperEaCycleNumber = 10;
	private int realSampleDuration;
	private int realSampleNumberInOneDuration;

	/**
	 * Cleared by stop and release and never set true again, so a task does not record again after
	 * a stop.
	 */
	private volatile boolean recordVoice;

	private int channel;

	private Thread mThread;  //录音线程

	private void execute() {
		// 线程只能启动一次，恢复录音时需新建线程
		if (mThread.getState() != Thread.State.NEW) {
			// The replacement runs the same recordRun, so a resumed run opens a fresh AudioRecord
			// and appends to the file.
			mThread = new Thread(new Runnable() {
				@Override
				public void run() {
					recordRun();
				}
			});
		}
		mThread.start();
	}


	public RecordTask(String url, AudioRecorder.Listener listener, int channel) {
		this.mThread = new Thread(new Runnable() {
			@Override
			public void run() {
				recordRun();
			}
		});
		this.mRecordFileUrl = url;
		this.mListener = listener;
		this.recordStatus = new RecordStatus();
		this.recordVoice = true;
		this.channel = channel;

		// Sizes the buffer from the channel before any thread reads into it.
		initAudioRecord();
	}

	public void start() {
		recordStatus.setTime(memoryTime);
		recordStatus.setStatus(RecordStatus.STATUS_START);
		// Sent on the caller's thread before the worker starts, so START comes before any ING.
		onStatus(recordStatus);
		execute();
	}

	public void pause() {
		// Only a flag. The loop sees it after its current read returns, and that thread then
		// reports PAUSE.
		isPause = true;
	}

	public void resume() {
		// A paused thread may still be in its last read: it must end before the new one starts,
		// or both would go on writing the file.
		if (isPause) {
			joinThread();
		}
		// Cleared only after the join, so the old loop has already left on the flag before the new
		// thread runs with it false.
		isPause = false;
		execute();
	}

	/**
	 * No thread runs while paused, so END is sent from here. Otherwise the running loop sees
	 * recordVoice false and reports END itself, and another caller waits until it has closed the
	 * file, so the file is whole when this returns.
	 */
	public void stopRecordVoice() {
		recordVoice = false;
		if (isPause) {
			recordStatus.setStatus(RecordStatus.STATUS_END);
			onStatus(new RecordStatus(recordStatus));
		} else if (Thread.currentThread() != mThread) {
			joinThread();
		}
	}

	private void joinThread() {
		try {
			mThread.join();
		} catch (InterruptedException e) {
			// Restores the interrupt flag. The join may then return before the thread has
			// finished.
			Thread.currentThread().interrupt();
		}
	}

	private void onStatus(RecordStatus status) {
		AudioRecorder.Listener listener = this.mListener;
		if (listener != null) {
			listener.onStatus(status);
		}
	}


	/**
	 * Clears the flag without waiting. The loop then sends END itself.
	 */
	public void release() {
		recordVoice = false;
	}


	/**
	 * Called on the worker when setup throws. stopRecordVoice clears recordVoice so the loop is
	 * skipped. The listener gets ERROR here and then PAUSE or END from the cleanup at the end of
	 * recordRun.
	 */
	private void noRecordPermission(Exception e) {
		stopRecordVoice();
		recordStatus.setStatus(RecordStatus.STATUS_ERROR);
		recordStatus.setErrorCode(RecordStatus.ERROR_CODE_NO_PERMISSION);
		onStatus(new RecordStatus(recordStatus));
	}


	//录音线程 
	private void recordRun() {
		audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, AudioConstant.SAMPLERATEINHZ,
				AudioConstant.CHANNELCONFIG, AudioConstant.pcmFormat.getAudioFormat(), audioRecordBufferSize);
		BufferedOutputStream bufferedOutputStream = null;

		try {
			// 记录录音开始时间
			lastRecordTime = System.currentTimeMillis();
			recordStatus.setStatus(RecordStatus.STATUS_ING);
			onStatus(recordStatus);
			audioRecord.startRecording();
			File file = new File(mRecordFileUrl);
			if (!file.exists()) {
				file.createNewFile();
			}
			// Append mode: a resumed run adds to the same file, and a file that existed before
			// start is added to as well.
			bufferedOutputStream = new BufferedOutputStream(new FileOutputStream(file, true));
		} catch (Exception e) {
			e.printStackTrace();
			noRecordPermission(e);
		}

		while (recordVoice) {
			if (isPause) {
				break;
			}

			// Counts are in shorts. Only a positive return is processed; zero or a negative error
			// code just loops again.
			int audioRecordReadDataSize = audioRecord.read(audioRecordBuffer, 0, audioRecordBufferSize);
			Log.d("RecordTask", "audioRecordReadDataSize:" + audioRecordReadDataSize + "  audioRecordBufferSize:" + audioRecordBufferSize);
			if (audioRecordReadDataSize > 0) {
				// Amplitude is measured on the raw samples. scaleToQuarter then quarters the buffer in
				// place before writing, so the file holds the reduced values.
				calculateRealVolume(audioRecordBuffer, audioRecordReadDataSize);
				scaleToQuarter(audioRecordBuffer, 0, audioRecordBufferSize);
				//将数据写为音频文件
				if (bufferedOutputStream != null) {
					try {
						// Only the samples actually read are converted to bytes.
						byte bufferedData[] = getByteBuffer(audioRecordBuffer, audioRecordReadDataSize, AudioConstant.isBigEndian);
						bufferedOutputStream.write(bufferedData);
					} catch (IOException e) {
						e.printStackTrace();
						// Audio that cannot be written is not recorded on: the thread ends and
						// reports END.
						break;
					}
				}


				long currentTime = System.currentTimeMillis();
				recordStatus.setStatus(RecordStatus.STATUS_ING);
				// Example: stored time 3000, last 10000, now 10200 gives 3200.
				long durationTime = currentTime + recordStatus.getTime() - lastRecordTime;
				recordStatus.setTime(durationTime);
				lastRecordTime = currentTime;
				memoryTime = durationTime;
				recordStatus.setAmplitude(amplitude);
				recordStatus.setMaxAmplitudeValue(maxAmplitudeValue);

				// Sends a copy so the listener's snapshot is not changed by later reads.
				onStatus(new RecordStatus(recordStatus));
			}
		}

		if (bufferedOutputStream != null) {
			try {
				bufferedOutputStream.close();
			} catch (Exception e) {
				Log.w("RecordTask", "关闭录音输出数据流异常", e);
			}
		}

		Log.d("============", "===========audioRecord:" + audioRecord);
		try {
			// Caught so that release below still runs when stop throws IllegalStateException.
			audioRecord.stop();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		}
		audioRecord.release();
		audioRecord = null;

		// isPause tells which ended the loop. A write error or a stop without a pause reports END.
		if (isPause) {
			recordStatus.setStatus(RecordStatus.STATUS_PAUSE);
			onStatus(new RecordStatus(recordStatus));
		} else {
			recordStatus.setStatus(RecordStatus.STATUS_END);
			onStatus(new RecordStatus(recordStatus));
		}
		// Set back without telling the listener: PAUSE or END stays the last status it gets from
		// this run.
		recordStatus.setStatus(RecordStatus.STATUS_ING);
	}


	/**
	 * Packs each 16-bit sample into two bytes in the chosen order, clamping the length to the
	 * array. Example: 0x1234 gives 0x12, 0x34 big-endian and 0x34, 0x12 little-endian.
	 */
	public static byte[] getByteBuffer(short[] shortArray, int shortArrayLength, boolean isBigEndian) {
		int shortArrayActualLength = shortArray.length;
		if (shortArrayLength > shortArrayActualLength) {
			shortArrayLength = shortArrayActualLength;
		}
		byte bytes[] = new byte[shortArrayLength * 2];
		for (int i = 0; i < shortArrayLength; i++) {
			short shortValue = shortArray[i];
			if (isBigEndian) {
				bytes[2 * i + 1] = (byte) (shortValue & 0xff);
				// The signed shift copies the sign bit into the high bits, but only the low byte
				// is kept, so the sign has no effect.
				shortValue >>= 8;
				bytes[2 * i] = (byte) (shortValue & 0xff);
			} else {
				bytes[2 * i] = (byte) (shortValue & 0xff);
				shortValue >>= 8;
				bytes[2 * i + 1] = (byte) (shortValue & 0xff);
			}
		}
		return bytes;
	}


	private void initAudioRecord() {
		// The same count is the buffer length in shorts and the size passed to each read.
		audioRecordBufferSize = AudioConstant.getRecordBufferSize(channel);
		audioRecordBuffer = new short[audioRecordBufferSize];
		double sampleNumberInOneMicrosecond = 44.1;
		realSampleDuration = audioRecordBufferSize * 1000 / (AudioConstant.SAMPLERATEINHZ * AudioConstant.pcmFormat.getBytesPerFrame());
		realSampleNumberInOneDuration = (int) (realSampleDuration * sampleNumberInOneMicrosecond);
	}

	/**
	 * 计算本次读取数据的平均振幅，并更新最大振幅
	 */
	private double calculateRealVolume(short[] buffer, int readSize) {
		int sum = 0;
		for (int i = 0; i < readSize; i++) {
			sum += Math.abs(buffer[i]);
		}
		double amp = 0.0;
		if (readSize > 0) {
			// sum / readSize is integer division before widening. Example: sum 10 over 4 samples
			// gives 2.0, not 2.5.
			amplitude = sum / readSize;
			// The peak is never reset, so it covers all runs of this task.
			if (amplitude > maxAmplitudeValue) {
				maxAmplitudeValue = amplitude;
			}
			amp = amplitude;
		}
		return amp;
	}

	/**
	 * 获取音量
	 */
	public int getVolume() {
		// The square root is truncated before the scaling. Example: amplitude 400 gives 20 * 9 /
		// 60 = 3, and amplitude 100 gives 90 / 60 = 1.
		int db = ((int) Math.sqrt(amplitude)) * 9 / 60;
		return db;
	}

	// 将采样值缩小为原来的四分之一
	public void scaleToQuarter(short[] lin, int off, int len) {
		int i, j;
		for (i = 0; i < len; i++) {
			j = lin[i + off];
			// The arithmetic shift rounds toward negative infinity. Example: 5 becomes 1 and -5
			// becomes -2.
			lin[i + off] = (short) (j >> 2);
		}
	}

}
