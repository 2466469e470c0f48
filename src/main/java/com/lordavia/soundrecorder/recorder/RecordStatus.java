/*
 * Carries a recording's state to listeners: a status code from the STATUS constants, elapsed
 * milliseconds, an error code, and current and peak amplitude. The copy constructor lets the
 * recorder pass out a snapshot while it keeps changing its own instance.
 */
package com.lordavia.soundrecorder.recorder;

public class RecordStatus {
	public static final int STATUS_IDLE = 0;//录音空闲  
	public static final int STATUS_START = 1;//开始录音  
	public static final int STATUS_ING = 2;//录音正在进行  
	public static final int STATUS_PAUSE = 3;//录音暂停  
	public static final int STATUS_END = 4;//录音已结束
	public static final int STATUS_ERROR = 5;//录音出错

	/**
	 * Error code sent together with STATUS_ERROR.
	 */
	public static final int ERROR_CODE_NO_PERMISSION = 1;

	private int status;  //录音状态，参见上面的 STATUS 常量
	private long time;  //录音已经过的时间，毫秒
	private int errorCode; // 错误代码
	private double amplitude;   //当前振幅
	private double maxAmplitudeValue;   //历史最大振幅值

	/**
	 * Leaves maxAmplitudeValue at its default 0.
	 */
	public RecordStatus(int status, long time, int err_code, double amplitude) {
		this.status = status;
		this.time = time;
		this.errorCode = err_code;
		this.amplitude = amplitude;
	}

	/**
	 * errorCode and maxAmplitudeValue keep Java's default 0.
	 */
	public RecordStatus() {
		this.status = STATUS_IDLE;
		this.time = 0;
		this.amplitude = 0;
	}

	/**
	 * Copies all five fields, so later changes to rs do not reach the copy. rs must not be null.
	 */
	public RecordStatus(RecordStatus rs) {
		this.status = rs.status;
		this.time = rs.time;
		this.errorCode = rs.errorCode;
		this.amplitude = rs.getAmplitude();
		this.maxAmplitudeValue = rs.getMaxAmplitudeValue();
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}

	public int getErrorCode() {
		return errorCode;
	}

	public void setErrorCode(int errorCode) {
		this.errorCode = errorCode;
	}

	public double getAmplitude() {
		return amplitude;
	}

	public void setAmplitude(double amplitude) {
		this.amplitude = amplitude;
	}

	public double getMaxAmplitudeValue() {
		return maxAmplitudeValue;
	}

	public void setMaxAmplitudeValue(double value) {
		this.maxAmplitudeValue = value;
	}
}
