/*
 * Grows a filled circle from a start point by animating the currentRadius property, then fills the
 * whole view rectangle once the animation ends. An optional listener is told of each real change
 * of state. startFromLocation drives the fill from state 1 to 2, while setToFinishedFrame jumps
 * straight to the full fill.
 */
package com.eldenix.hkrecycle.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateInterpolator;

/**
 * A background that grows as a circle from a start point until it fills the view. State 0: not started, 1: growing,
 * 2: finished.
 */
public class RevealBackgroundView extends View {
    public static final int STATE_NOT_STARTED = 0;
    public static final int STATE_FILL_STARTED = 1;
    public static final int STATE_FINISHED = 2;
    /**
     * Duration in milliseconds, as passed to setDuration.
     */
    private static final int FILL_TIME = 400;

    private final Paint mFillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mState = STATE_NOT_STARTED;
    private int mCurrentRadius;
    private int mStartX;
    private int mStartY;
    private OnStateChangeListener mOnStateChangeListener;

    public interface OnStateChangeListener {
        void onStateChange(int state);
    }

    public RevealBackgroundView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mFillPaint.setStyle(Paint.Style.FILL);
    }

    public void setFillPaintColor(int color) {
        mFillPaint.setColor(color);
    }

    public void setOnStateChangeListener(OnStateChangeListener listener) {
        mOnStateChangeListener = listener;
    }

    /**
     * The state is set before animating, so the listener hears 1 first. A null location keeps the
     * previous start point, which is 0,0 before any start.
     */
    public void startFromLocation(int[] tapLocationOnScreen) {
        changeState(STATE_FILL_STARTED);
        if (tapLocationOnScreen != null) {
            mStartX = tapLocationOnScreen[0];
            mStartY = tapLocationOnScreen[1];
        }
        // ObjectAnimator finds setCurrentRadius by the property name, so renaming that setter
        // stops the growth. The end radius is width plus height, which is never shorter than the
        // diagonal. For a 400 by 300 view it animates 0 to 700 against a 500 diagonal, so the
        // circle covers the view from any start point inside it.
        ObjectAnimator animator = ObjectAnimator.ofInt(this, "currentRadius", 0, getWidth() + getHeight()).setDuration(FILL_TIME);
        animator.setInterpolator(new AccelerateInterpolator());
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                changeState(STATE_FINISHED);
            }
        });
        animator.start();
    }

    public void setToFinishedFrame() {
        changeState(STATE_FINISHED);
        invalidate();
    }

    /**
     * Called by the animator on each frame; invalidate redraws the circle at the new size.
     */
    public void setCurrentRadius(int radius) {
        mCurrentRadius = radius;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Once finished, the whole rectangle is drawn, so the view stays filled whatever the last
        // radius was.
        if (mState == STATE_FINISHED) {
            canvas.drawRect(0, 0, getWidth(), getHeight(), mFillPaint);
        } else {
            canvas.drawCircle(mStartX, mStartY, mCurrentRadius, mFillPaint);
        }
    }

    private void changeState(int state) {
        // Repeated states are dropped, so the listener is not told twice, for example when
        // setToFinishedFrame follows a finished animation.
        if (mState == state) {
            return;
        }
        mState = state;
        if (mOnStateChangeListener != null) {
            mOnStateChangeListener.onStateChange(state);
        }
    }
}
