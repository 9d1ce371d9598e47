/*
 * Draws a circular progress indicator: a light gray ring and, over it, a dark gray arc with round
 * caps, both stroked 12 dp wide inside the padding. setProgress stores the fraction and redraws.
 * animate runs a view Animation that calls setProgress on every frame with a value between the
 * starting and target progress. isAnimating reports whether that animation is still running.
 */
package com.obnotra.sdprogressbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * A ring with an arc over it for the progress, from 0 to 1, starting at the top and running
 * clockwise.
 */
public class SDCircularProgressBar extends View {

	/**
	 * In density-independent pixels; the constructor multiplies it by the screen density, so at
	 * density 2 the stroke is 24 px.
	 */
	private static final float STROKE_DP = 12;

	private final Paint mRingPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint mProgressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF mBounds = new RectF();

	/**
	 * Stored as given and read only by onDraw, where the sweep is 360 times it; 0.25 draws a
	 * quarter turn.
	 */
	private float mProgress;

	public SDCircularProgressBar(Context context) {
		this(context, null);
	}

	public SDCircularProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		float stroke = STROKE_DP * getResources().getDisplayMetrics().density;
		mRingPaint.setStyle(Paint.Style.STROKE);
		mRingPaint.setStrokeWidth(stroke);
		mRingPaint.setColor(Color.LTGRAY);
		mProgressPaint.setStyle(Paint.Style.STROKE);
		mProgressPaint.setStrokeWidth(stroke);
		mProgressPaint.setStrokeCap(Paint.Cap.ROUND);
		mProgressPaint.setColor(Color.DKGRAY);
	}

	public void setProgressColor(int color) {
		mProgressPaint.setColor(color);
		invalidate();
	}

	public void setProgress(float progress) {
		mProgress = progress;
		invalidate();
	}

	/**
	 * Moves the arc from where it stands to progress over duration ms. It runs as the view's
	 * animation, so clearAnimation() stops it where it is.
	 */
	public void animate(Animation.AnimationListener listener, final float progress, long duration) {
		// Captured when animate is called, so a new animation starts from wherever a running one
		// had got to.
		final float from = mProgress;
		Animation animation = new Animation() {
			@Override
			protected void applyTransformation(float interpolatedTime, Transformation t) {
				setProgress(from + (progress - from) * interpolatedTime);
			}
		};
		animation.setDuration(duration);
		animation.setAnimationListener(listener);
		startAnimation(animation);
	}

	public boolean isAnimating() {
		Animation animation = getAnimation();
		// A finished animation can stay attached to the view, so hasEnded is checked as well as
		// null.
		return animation != null && !animation.hasEnded();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Half the stroke width is taken off each side so the whole stroke stays inside the
		// padding; a 24 px stroke gives a 12 px inset.
		float inset = mRingPaint.getStrokeWidth() / 2;
		mBounds.set(getPaddingLeft() + inset, getPaddingTop() + inset,
				getWidth() - getPaddingRight() - inset, getHeight() - getPaddingBottom() - inset);
		canvas.drawOval(mBounds, mRingPaint);
		// -90 degrees is the top of the oval, and a positive sweep runs clockwise.
		canvas.drawArc(mBounds, -90, 360 * mProgress, false, mProgressPaint);
	}
}
