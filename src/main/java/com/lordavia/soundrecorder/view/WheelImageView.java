/*
 * Spins an image about its centre with a constant-speed rotation. initAnimation builds a one-turn
 * rotation, startAnimation runs it, and stopAnimation cancels and clears it. The shared mAnimation
 * field lets a new start continue from the angle of an endless spin that is still running.
 */
package com.lordavia.soundrecorder.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import com.lordavia.soundrecorder.utils.SeamlessAnimation;

/**
 * 风车 View
 */
public class WheelImageView extends ImageView
{
	/**
	 * Null until the first start and again after stopAnimation. Only a non-null endless animation
	 * lets the next start continue from its current angle.
	 */
	SeamlessAnimation mAnimation = null;
	
	public WheelImageView(Context context) {
		this(context, null);
	}

	public WheelImageView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public WheelImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	private void initAnimation(long duration, boolean isForward,  int repeatCount){
		LinearInterpolator lir = new LinearInterpolator();

		// Each run covers exactly one turn. Restarting in reverse while an endless spin reports 90
		// degrees goes from 90 to -270. With no endless spin, forward goes from 0 to 360 and
		// reverse from 360 to 0.
		float from  = 0, to = 0;
		if(isForward) {
			if(mAnimation != null && mAnimation.getRepeatCount() == Animation.INFINITE){
				from = mAnimation.getDegree();
			} else {
				from = 0;
			}
			to = from + 360;
		} else {
			if(mAnimation != null && mAnimation.getRepeatCount() == Animation.INFINITE){
				from = mAnimation.getDegree();
			} else {
				from = 360;
			}
			to = from - 360;
		}
		
		if(isForward) {
			this.mAnimation = new SeamlessAnimation(
					from, to, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		} else {
			this.mAnimation = new SeamlessAnimation(
					from, to, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		}
		this.mAnimation.setDuration(duration);
		this.mAnimation.setRepeatMode(Animation.RESTART);
		this.mAnimation.setRepeatCount(repeatCount);
		this.mAnimation.setInterpolator(lir);
	}

	public void startAnimation(long duration, boolean isForward){
		startAnimation(duration, isForward, Animation.INFINITE);
	}

	/**
	 * 开始动画
	 * @param duration 动画持续时长
	 * @param isForward 是否正向
	 * @param repeatCount 循环次数
	 */
	public void startAnimation(long duration, boolean isForward, int repeatCount) {
		initAnimation(duration, isForward, repeatCount);
		WheelImageView.this.startAnimation(this.mAnimation);
	}
	
	public void stopAnimation(){
		if(mAnimation != null){
			mAnimation.cancel();
			mAnimation = null;
			WheelImageView.this.clearAnimation();
		}
	}

}
