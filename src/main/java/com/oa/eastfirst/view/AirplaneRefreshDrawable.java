/*
 * Paints the pull-to-refresh header: a background color, an airplane, two side clouds and a center
 * cloud, plus white speed streaks while refreshing. The positions and scales of the airplane and
 * clouds come from the drag fraction passed to setDragProgress. start() launches a looping
 * RefreshAnimation on the PullToRefreshView, and each of its frames calls applyProgress, which
 * rescales the time and invalidates. draw() then uses that animated progress to sweep the streaks
 * leftward and bob the airplane and clouds. stop() ends the animation and zeroes the drag
 * fraction. Sizes are read once in the constructor from the view's total drag distance and from
 * the decoded bitmaps.
 */
package com.oa.eastfirst.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.Interpolator;

import com.guangsu.browser.R;
import com.oa.eastfirst.application.BaseApplication;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

public class AirplaneRefreshDrawable extends Drawable implements Animatable,
		Drawable.Callback {

	private Context context;
	private PullToRefreshView refreshView;
	private float progress;
	/**
	 * Starts at minus the total drag distance and grows through offsetBy. It is added to the cloud
	 * y positions only while dragProgress exceeds 1.
	 */
	private int offsetX;
	private Animation animation;
	private static final Interpolator interpolator = new AccelerateDecelerateInterpolator();
	private float baseY;
	private float lastProgress;
	private Paint paint;
	private float dragProgress = 0;
	private boolean running = false;
	private Bitmap leftCloudBitmap, airplaneBitmap, rightCloudBitmap,
			centerCloudBitmap;
	private Matrix leftMatrix, rightMatrix;
	private int screenWidth, airplaneHalfWidth, airplaneHalfHeight,
			centerCloudHalfWidth, centerCloudHalfHeight, rightCloudHalfWidth,
			rightCloudHalfHeight, leftCloudHalfWidth, leftCloudHalfHeight;
	/**
	 * Streak rows: each key is the y of a streak and each value is a random 1000–2000 shift that
	 * staggers its horizontal start. The map is cleared on start() and once per reverse pass.
	 */
	private Map<Float, Float> lineHeights;
	/**
	 * drawStreak sets reversing while progress falls and sets lineReset while it rises, so both
	 * being true marks the first falling frame after a rise.
	 */
	private boolean reversing, lineReset;
	private Random random;
	/**
	 * The drawn length shared by every streak, picked from 50–300 at start() and at each
	 * turnaround reset.
	 */
	private float lineLength;
	private boolean holdLastFrame;

	private enum CloudPosition {
		FIRST, SECOND, THIRD, FOURTH
	};

	public AirplaneRefreshDrawable(Context context,
			final PullToRefreshView refreshView) {
		this.context = context;
		this.refreshView = refreshView;
		leftMatrix = new Matrix();
		rightMatrix = new Matrix();
		lineHeights = new HashMap<Float, Float>();
		random = new Random();
		paint = new Paint();
		paint.setColor(this.context.getResources().getColor(
				android.R.color.white));
		paint.setStrokeWidth(3f);
		paint.setAlpha(50);
		initDimensions();
		loadBitmaps();
		initAnimation();
	}

	private void initDimensions() {
		screenWidth = context.getResources().getDisplayMetrics().widthPixels;
		// baseY is half the drag distance, so the airplane's centre ends at mid-height when
		// dragProgress reaches 1.
		baseY = (refreshView.getTotalDragDistance() * 0.5f);
		offsetX = -refreshView.getTotalDragDistance();
	}

	private void loadBitmaps() {
		leftCloudBitmap = BitmapFactory.decodeResource(
		context.getResources(), R.drawable.clouds_left);
		rightCloudBitmap = BitmapFactory
				.decodeResource(context.getResources(),
						R.drawable.clouds_right);
		centerCloudBitmap = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.clouds_center);
		airplaneBitmap = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.airplane);
		airplaneHalfWidth = airplaneBitmap.getWidth() / 2;
		airplaneHalfHeight = airplaneBitmap.getHeight() / 2;
		centerCloudHalfWidth = centerCloudBitmap.getWidth() / 2;
		centerCloudHalfHeight = centerCloudBitmap.getHeight() / 2;
		rightCloudHalfWidth = rightCloudBitmap.getWidth() / 2;
		rightCloudHalfHeight = rightCloudBitmap.getHeight() / 2;
		leftCloudHalfWidth = leftCloudBitmap.getWidth() / 2;
		leftCloudHalfHeight = leftCloudBitmap.getHeight() / 2;
	}

	public void offsetBy(int by) {
		offsetX += by;
		invalidateSelf();
	}

	/**
	 * The three Callback methods hand the request to this drawable's own callback, with itself as
	 * the source. Without a callback they do nothing.
	 */
	@Override
	public void invalidateDrawable(Drawable who) {
		final Callback callback = getCallback();
		if (callback != null) {
			callback.invalidateDrawable(this);
		}
	}

	@Override
	public void scheduleDrawable(Drawable who, Runnable what, long when) {
		final Callback callback = getCallback();
		if (callback != null) {
			callback.scheduleDrawable(this, what, when);
		}

	}

	@Override
	public void unscheduleDrawable(Drawable who, Runnable what) {
		final Callback callback = getCallback();
		if (callback != null) {
			callback.unscheduleDrawable(this, what);
		}
	}

	@Override
	public void setAlpha(int alpha) {
		// Do nothing
	}

	@Override
	public void setColorFilter(ColorFilter cf) {
		// Do nothing
	}

	public void setHoldLastFrame(boolean holdLastFrame) {
		this.holdLastFrame = holdLastFrame;
	}

	@Override
	public void draw(Canvas canvas) {
		int count = canvas.save();
		// In theme mode no background is painted and whatever lies behind shows through; otherwise
		// a day or night color fills the canvas.
		if (!BaseApplication.isThemeMode) {
			if (!BaseApplication.isNightMode) {
				canvas.drawColor(context.getResources().getColor(
						R.color.sky_background));
			} else {
				canvas.drawColor(context.getResources().getColor(
						R.color.bg_titlebar_night));
			}
		}
		// draw lines!
		if (running) {
			// While refreshing, the rows are topped up to ten. Each new y is the drag distance
			// divided by a random value in [0,5), so it lies beyond a fifth of that distance; e.g.
			// drag 200 and random 0.5 give 80.
			while (lineHeights.size() < 10) {
				float newHeight = (float) (refreshView.getTotalDragDistance() / (Math
						.random() * 5));
				float lineLength = randomInRange(1000, 2000);
				// From the third row on, candidates are drawn again until one is more than a fifth
				// of the drag distance from every stored row; with drag 200, a row at 80 rejects
				// anything within 40 of it.
				if (lineHeights.size() > 1) {
					newHeight = 0;
					while (newHeight == 0) {
						float tempHeight = (float) (refreshView
								.getTotalDragDistance() / (Math.random() * 5));
						for (Map.Entry<Float, Float> heightEntry : lineHeights
								.entrySet()) {
							if (Math.abs(heightEntry.getKey() - tempHeight) > refreshView
									.getTotalDragDistance() / 5) {
								newHeight = tempHeight;
							} else {
								newHeight = 0;
								break;
							}
						}
					}
				}
				lineHeights.put(newHeight, lineLength);
				drawStreak(canvas, newHeight, lineLength);
			}
			// Once the set holds ten rows, every stored row is drawn at this frame's position.
			if (lineHeights.size() >= 10) {
				for (Map.Entry<Float, Float> heightEntry : lineHeights
						.entrySet()) {
					drawStreak(canvas, heightEntry.getKey(),
							heightEntry.getValue());
				}
			}
			// On the first falling frame after a rise, the rows are dropped and a new length is
			// picked, so the next frame builds a fresh set of ten.
			if (reversing) {
				if (lineReset) {
					lineHeights.clear();
					lineReset = false;
					lineLength = randomInRange(50, 300);
				}
			}
			// Saved so the next drawStreak call can tell whether the animation is rising or
			// falling.
			lastProgress = progress;
		}

		// The clouds are painted after the airplane and cover it where they overlap.
		drawAirplane(canvas);
		drawSideClouds(canvas);
		drawCenterCloud(canvas);

		canvas.restoreToCount(count);
	}

	private void drawStreak(Canvas canvas, float height, float lineLength) {
		// Streak x moves by a thirteenth of (screen width + row shift) per progress unit. With
		// width 1080 and shift 1000 the step is 160: at progress 0 the left end is at 2080 minus
		// the length, and at 13 it is at minus the length, just off the left edge.
		float desiredOffsetX = (float) (screenWidth + lineLength)
				/ 13f;
		float progress = this.progress;
		// While progress falls it is mirrored as 13 minus progress, so in the reverse half of the
		// animation the streaks keep travelling left instead of sliding back.
		if (lastProgress - progress > 0) {
			reversing = true;
			progress = 13f
					- this.progress;
		} else {
			lineReset = true;
			reversing = false;
		}
		float left = screenWidth - progress * desiredOffsetX + lineLength
				- this.lineLength;
		canvas.drawLine(left, height, left + this.lineLength, height, paint);
	}

	private void drawSideClouds(Canvas canvas) {
		Matrix leftMatrix = this.leftMatrix;
		Matrix rightMatrix = this.rightMatrix;
		leftMatrix.reset();
		rightMatrix.reset();
		// Only the 0–1 part of the drag moves and scales the side clouds; pull marks an over-pull
		// beyond 1.
		float progress = Math.min(1, Math.abs(dragProgress));
		boolean pull = dragProgress > 1;
		float scale = 1.05f;
		if ((progress - 0.5f) > 0) {
			// The scale stays 1.05 up to half the drag and grows linearly to 1.55 at a full drag.
			scale += ((progress - 0.5f) / 0.5f) * 0.50f;
		}
		float totalTransY = (refreshView.getTotalDragDistance()
				* (1 - progress));
		boolean transOffScreen = totalTransY < refreshView
				.getTotalDragDistance() / 2 - leftCloudHalfHeight;
		float leftx = 0;
		float lefty;
		float rightx = screenWidth - rightCloudBitmap.getWidth();
		float righty;
		// Once the rising clouds would pass half the drag distance minus half a cloud height, y is
		// taken from the growing drag instead. Example: drag 200, half height 30, progress 0.7
		// gives 60, which is under 70, so y becomes 140 − 60 = 80.
		if (transOffScreen) {
			totalTransY = refreshView.getTotalDragDistance() * progress
					- leftCloudBitmap.getHeight();
		}
		righty = totalTransY + (pull ? offsetX : 0);
		lefty = totalTransY + (pull ? offsetX : 0);
		// While refreshing, the left cloud moves down by a quarter of the current offset and the
		// right cloud moves left by half of it. The first matching range wins.
		if (running) {
			if (isCloudInRange(CloudPosition.FIRST)) {
				lefty += getCloudOffset(CloudPosition.FIRST) / 4;
				rightx -= getCloudOffset(CloudPosition.FIRST) / 2;
			} else if (isCloudInRange(CloudPosition.SECOND)) {
				lefty += getCloudOffset(CloudPosition.SECOND) / 4;
				rightx -= getCloudOffset(CloudPosition.SECOND) / 2;
			} else if (isCloudInRange(CloudPosition.THIRD)) {
				lefty -= getCloudOffset(CloudPosition.THIRD) / 4;
				rightx += getCloudOffset(CloudPosition.THIRD) / 2;
			} else if (isCloudInRange(CloudPosition.FOURTH)) {
				lefty -= getCloudOffset(CloudPosition.FOURTH) / 2;
				rightx += getCloudOffset(CloudPosition.FOURTH) / 4;
			}
		}
		// The scale is applied about the bitmap centre before the translation, so each cloud grows
		// around its own middle.
		rightMatrix.postScale(scale, scale, rightCloudHalfWidth,
				rightCloudHalfHeight);
		rightMatrix.postTranslate(rightx, righty);
		leftMatrix.postScale(scale, scale, leftCloudHalfWidth,
				leftCloudHalfHeight);
		leftMatrix.postTranslate(leftx, lefty);
		canvas.drawBitmap(leftCloudBitmap, leftMatrix, null);
		canvas.drawBitmap(rightCloudBitmap, rightMatrix, null);

	}

	private void drawCenterCloud(Canvas canvas) {
		// drawCenterCloud and drawAirplane reuse the same scratch matrix as the side clouds, which
		// is why each draw resets it first.
		Matrix leftMatrix = this.leftMatrix;
		leftMatrix.reset();
		float progress = Math.min(1, Math.abs(dragProgress));
		boolean pull = dragProgress > 1;
		float pullOffset = 0;
		if (pull) {
			pullOffset = Math.abs(1 - dragProgress);
		}
		float scale = 0.8f;
		if ((progress - 0.5f) > 0) {
			scale += ((progress - 0.5f) / 0.5f) * 0.49999994f;
		}
		// Unlike the side clouds, the centre cloud moves down as the drag grows, with its scale
		// running from 0.8 to about 1.3 over the second half.
		float totalTransY = (refreshView.getTotalDragDistance() * progress);
		boolean transOffScreen = totalTransY > refreshView
				.getTotalDragDistance() - centerCloudHalfHeight;
		float y;
		float x = screenWidth / 2 - centerCloudHalfWidth;
		float offset = 0;
		// Past the point where the cloud's lower half would cross the drag distance, the excess is
		// subtracted, which pins y at the drag distance minus a full cloud height. Example: drag
		// 200, half height 40, progress 1 give offset 40 and y = 200 − 40 − 40 = 120.
		if (transOffScreen) {
			offset = totalTransY - refreshView.getTotalDragDistance()
					+ centerCloudHalfHeight;
		}
		if (transOffScreen) {
			y = totalTransY - centerCloudHalfHeight - offset
					+ (pull ? offsetX : 0);
		} else {
			y = totalTransY - centerCloudHalfHeight + (pull ? offsetX : 0);
		}
		float xScale = scale;
		float yScale = scale;
		// On over-pull the cloud stretches: at dragProgress 1.4 the extra 0.4 adds 0.1 to the x
		// scale and 0.2 to the y scale.
		if (pull) {
			xScale += pullOffset / 4;
			yScale += pullOffset / 2;
		}
		// While refreshing and not over-pulled, the cloud pulses. The offset divided by 640 is
		// subtracted in the first two ranges, and the offset divided by 480 is added in the last
		// two.
		if (running && !pull) {
			if (isCloudInRange(CloudPosition.FIRST)) {
				xScale = yScale = scale - getCloudOffset(CloudPosition.FIRST)
						/ 80 / 8;
			} else if (isCloudInRange(CloudPosition.SECOND)) {
				xScale = yScale = scale - getCloudOffset(CloudPosition.SECOND)
						/ 80 / 8;
			} else if (isCloudInRange(CloudPosition.THIRD)) {
				xScale = yScale = scale + getCloudOffset(CloudPosition.THIRD)
						/ 80 / 6;
			} else if (isCloudInRange(CloudPosition.FOURTH)) {
				xScale = yScale = scale + getCloudOffset(CloudPosition.FOURTH)
						/ 80 / 6;
			}
		}
		leftMatrix.postScale(xScale, yScale, centerCloudHalfWidth,
				centerCloudHalfHeight);
		leftMatrix.postTranslate(x, y);
		canvas.drawBitmap(centerCloudBitmap, leftMatrix, null);
	}

	private void drawAirplane(Canvas canvas) {
		Matrix leftMatrix = this.leftMatrix;
		leftMatrix.reset();
		float progress = this.dragProgress;
		float airplaneRotationDegree = 0;
		// Over-pull tilts the plane by ten times the fractional part of the drag (1.3 gives 3
		// degrees) and caps progress at 1. With holdLastFrame set, neither happens.
		if (progress > 1 && !holdLastFrame) {
			airplaneRotationDegree = progress % 1 * 10;
			progress = 1;
		}
		// As progress goes from 0 to 1, the plane's centre moves from x 0 to mid-screen and from y
		// at the drag distance up to half of it; with drag 200 that is y 200 at rest and 100 at a
		// full drag.
		float x = screenWidth * progress / 2 - airplaneHalfWidth;
		float y = baseY + (refreshView.getTotalDragDistance() / 2)
				* (1 - progress) - airplaneHalfHeight;
		// While refreshing, the plane bobs by the full cloud offset: up in the first two ranges
		// and down in the last two.
		if (running) {
			if (isCloudInRange(CloudPosition.FIRST)) {
				y -= getCloudOffset(CloudPosition.FIRST);
			} else if (isCloudInRange(CloudPosition.SECOND)) {
				y -= getCloudOffset(CloudPosition.SECOND);
			} else if (isCloudInRange(CloudPosition.THIRD)) {
				y += getCloudOffset(CloudPosition.THIRD);
			} else if (isCloudInRange(CloudPosition.FOURTH)) {
				y += getCloudOffset(CloudPosition.FOURTH);
			}
		}
		leftMatrix.setTranslate(x, y);
		// The tilt is applied about the bitmap centre, and only when progress ended exactly at 1.
		if (progress == 1) {
			leftMatrix.preRotate(airplaneRotationDegree, airplaneHalfWidth,
					airplaneHalfHeight);
		}
		canvas.drawBitmap(airplaneBitmap, leftMatrix, null);
	}

	/**
	 * Both bounds are inclusive: (50, 300) yields a whole number from 50 to 300.
	 */
	public float randomInRange(int min, int max) {
		return random.nextInt((max - min) + 1) + min;
	}

	/**
	 * Gives the bob distance for a range. For FIRST it is the animated progress itself, e.g. 10 at
	 * progress 10.
	 */
	private float getCloudOffset(CloudPosition cloudPosition) {
		float offset = 0;
		switch (cloudPosition) {
		case FIRST:
			offset = progress;
			break;
		case SECOND:
			offset = getCloudBase(CloudPosition.FOURTH)
					- (progress - getCloudBase(CloudPosition.FOURTH));
			break;
		case THIRD:
			offset = progress - getCloudBase(CloudPosition.SECOND);
			break;
		case FOURTH:
			offset = getCloudBase(CloudPosition.THIRD)
					- (progress - getCloudBase(CloudPosition.FOURTH));
			break;
		}
		return offset;
	}

	/**
	 * Ranges are tested against the bases 20, 40 and 60; at progress 10, FIRST holds since 10 <
	 * 20.
	 */
	private boolean isCloudInRange(CloudPosition cloudPosition) {
		boolean inRange = false;
		switch (cloudPosition) {
		case FIRST:
			inRange = progress < getCloudBase(CloudPosition.FOURTH);
			break;
		case SECOND:
		case THIRD:
			inRange = progress < getCloudBase(cloudPosition);
			break;
		case FOURTH:
			inRange = progress > getCloudBase(CloudPosition.THIRD);
			break;
		}
		return inRange;
	}

	/**
	 * FOURTH has base 20, SECOND and THIRD have its multiples 40 and 60, and FIRST has 0.
	 */
	private int getCloudBase(CloudPosition cloudPosition) {
		int base = 0;
		switch (cloudPosition) {
		case SECOND:
			base = getCloudBase(CloudPosition.FOURTH) * 2;
			break;
		case THIRD:
			base = getCloudBase(CloudPosition.FOURTH) * 3;
			break;
		case FOURTH:
			base = 20;
			break;
		}
		return base;
	}

	/**
	 * 0 is fully collapsed and 1 is a full drag. Values above 1 mark an over-pull, which stretches
	 * the centre cloud, tilts the plane and adds offsetX to the clouds.
	 */
	public void setDragProgress(float dragProgress) {
		this.dragProgress = dragProgress;
	}

	public void reset() {
		setDragProgress(0);
	}

	@Override
	protected void onBoundsChange(Rect bounds) {
		super.onBoundsChange(bounds);
	}

	@Override
	public int getOpacity() {
		return PixelFormat.TRANSLUCENT;
	}

	@Override
	public boolean isRunning() {
		return false;
	}

	/**
	 * Resetting the animation restarts it from time 0. The streak state is cleared so the first
	 * running frame builds ten new rows.
	 */
	@Override
	public void start() {
		animation.reset();
		running = true;
		refreshView.startAnimation(animation);
		lastProgress = 0;
		lineHeights.clear();
		lineLength = randomInRange(50, 300);
	}

	/**
	 * Clearing the animation stops the applyProgress calls, and running being false turns off the
	 * streak and bob code.
	 */
	@Override
	public void stop() {
		refreshView.clearAnimation();
		running = false;
		holdLastFrame = false;
		reset();
	}

	/**
	 * One-second cycles that repeat forever and reverse each time, so the progress keeps rising
	 * and falling.
	 */
	private void initAnimation() {
		animation = new RefreshAnimation(this);
		animation.setRepeatCount(Animation.INFINITE);
		animation.setRepeatMode(Animation.REVERSE);
		animation.setInterpolator(interpolator);
		animation.setDuration(1000);
	}

	/**
	 * Maps animation time 0–1 onto 0 to about 13.3; e.g. 0.75 becomes 10. The invalidation makes
	 * draw run with the new value.
	 */
	void applyProgress(float progress) {
		this.progress = 80f
				* (progress / 6f);
		invalidateSelf();
	}
}
