/*
 * Shows a circle that expands from the release point and delays the click until the circle covers
 * the layout. onTouchEvent records the up position and the distance to the farthest corner.
 * performClick only invalidates, and dispatchDraw then grows the radius by frame squared every 15
 * ms until it passes that distance, then calls the superclass click. An optional WaterTouchOwner
 * lets one layout at a time handle a touch.
 */
package com.oa.eastfirst.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

public class WaterRelativeLayout extends RelativeLayout {

	private float touchX, touchY;
	private float radius = 1;
	private float maxRadius;
	private WaterTouchOwner owner;
	
	private int frame = 1;
	private Paint paint;

	public WaterRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		paint = new Paint();
		paint.setColor(0x20000000);
		paint.setAntiAlias(true);
	}

	public void setWaterColor(int color) {
		paint.setColor(color);
	}
	
	public WaterRelativeLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public WaterRelativeLayout(Context context) {
		this(context, null);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (owner != null) {
			if (owner.owner() == 0) {
				owner.claim(this.getId());
			} else if (owner.owner() != this.getId()){
				return false;
			}
		}
		// A frame of 1 means no ripple is running, so an up during a ripple is not recorded.
		if (event.getAction() == MotionEvent.ACTION_UP
				&& frame == 1) {
			touchX = event.getX();
			touchY = event.getY();
			radius = 1;
			float maxX = Math.max(touchX, this.getWidth() - touchX);
			float maxY = Math.max(touchY, this.getHeight() - touchY);
			// In a 200 by 100 layout, a touch at (50, 30) gives maxX 150, maxY 70 and a radius of
			// about 165.5.
			maxRadius = (float) Math.sqrt(maxX * maxX + maxY * maxY);
			if (owner != null) {
				owner.release();
			}
		} else if (event.getAction() == MotionEvent.ACTION_CANCEL
				&& owner != null) {
			owner.release();
		}
		return super.onTouchEvent(event);
	}

	@Override
	public boolean performClick() {
		invalidate();
		return false;
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		// The left side equals the radius drawn on the previous frame. Radii run 1, 2, 6, 15, 31,
		// 56, 92, 141, 205, so with 165.5 the 205 circle is drawn and the next frame stops. Before
		// any touch, maxRadius is 0 and frame is 1, so drawing returns without a click.
		if (radius - (frame - 1) * (frame - 1) > maxRadius) {
			if (frame != 1) {
				frame = 1;
				super.performClick();
				if (owner != null) {
					owner.release();
				}
			}
			return;
		}
		canvas.save();
		// The clip keeps the circle inside the layout; save and restore keep the clip from
		// affecting later drawing.
		canvas.clipRect(0, 0, this.getWidth(), this.getHeight());
		canvas.drawCircle(touchX, touchY, radius, paint);
		canvas.restore();
		radius += (frame * frame);
		++frame;
		postInvalidateDelayed(15);
	}
	

}
