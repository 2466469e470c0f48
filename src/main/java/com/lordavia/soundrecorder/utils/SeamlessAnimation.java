/*
 * On each frame, RotateAnimation applies the rotation first, then the angle for that interpolated
 * time is stored in mDegree for getDegree to return.
 */
package com.lordavia.soundrecorder.utils;

import android.view.animation.RotateAnimation;
import android.view.animation.Transformation;

/**
 * A rotation that remembers the angle it has reached, so that a new one can start from there.
 */
public class SeamlessAnimation extends RotateAnimation {
    private final float mFromDegrees;
    private final float mToDegrees;
    private float mDegree;

    public SeamlessAnimation(float fromDegrees, float toDegrees, int pivotXType, float pivotXValue,
                             int pivotYType, float pivotYValue) {
        super(fromDegrees, toDegrees, pivotXType, pivotXValue, pivotYType, pivotYValue);
        mFromDegrees = fromDegrees;
        mToDegrees = toDegrees;
        // Before the first frame, the angle reached is the start angle.
        mDegree = fromDegrees;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        super.applyTransformation(interpolatedTime, t);
        // For example, a rotation from 0 to 360 at interpolated time 0.25 gives 90; an
        // overshooting interpolator can take the angle past toDegrees.
        mDegree = mFromDegrees + (mToDegrees - mFromDegrees) * interpolatedTime;
    }

    public float getDegree() {
        return mDegree;
    }
}
