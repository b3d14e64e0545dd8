/*
 * Builds a rounded-rectangle path from the view's size in onSizeChanged and clips every draw to
 * it; the radius is fixed at construction from the screen density.
 */
package com.miraria.control;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView whose content and background are clipped to a rectangle with rounded corners.
 */
public class RoundAngleImageView extends ImageView {

	/** Corner radius in dp. */
	private static final float RADIUS_DP = 4f;

	private final Path clip = new Path();
	private final RectF bounds = new RectF();
	private float radius;

	public RoundAngleImageView(Context context) {
		super(context);
		init(context);
	}

	public RoundAngleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public RoundAngleImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		// 4 dp, for example 12 px at density 3.
		radius = RADIUS_DP * context.getResources().getDisplayMetrics().density;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		bounds.set(0, 0, w, h);
		clip.reset();
		// Rebuilt only when the size changes, so draw reuses the same path without allocating.
		clip.addRoundRect(bounds, radius, radius, Path.Direction.CW);
	}

	@Override
	public void draw(Canvas canvas) {
		int save = canvas.save();
		// Clipping in draw rather than onDraw also rounds the background; restoreToCount removes
		// the clip so nothing drawn afterwards on this canvas is cut.
		canvas.clipPath(clip);
		super.draw(canvas);
		canvas.restoreToCount(save);
	}
}
