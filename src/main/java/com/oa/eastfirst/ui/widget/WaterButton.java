/*
 * A button that delays its click behind a growing translucent circle drawn from the point where
 * the touch was released. onTouchEvent records that point and, through an optional
 * WaterTouchOwner, lets only one button id handle touches at a time. performClick sizes the wave.
 * dispatchDraw then grows and redraws the circle every frame until it covers the button, and only
 * then runs the real click.
 */
package com.oa.eastfirst.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.miraria.control.FontedButton;

/**
 * 点击时绘制扩散水波纹的按钮
 */
public class WaterButton extends FontedButton {

	private float radius = 1f;
	/**
	 * 1 means idle. While a wave runs, this counts frames, and each frame adds waveState squared
	 * to radius (1, 4, 9, ...).
	 */
	private int waveState = 1;
	private float touchX;
	private float touchY;
	private Paint paint;
	private float maxRadius;
	private WaterTouchOwner listener;

	public WaterButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		paint = new Paint();
		paint.setColor(0x20000000);
		paint.setAntiAlias(true);
	}
	
	public void setWaterColor(int color){
		paint.setColor(color);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (listener != null) {
			// An owner of 0 means no button holds the touch, so this one claims it by id; a touch
			// while another id holds it is refused.
			if (listener.owner() == 0) {
				listener.claim(getId());
			} else if (listener.owner() != getId()) {
				return false;
			}
		}
		// The point is captured only while idle, so a release during a running wave does not move
		// its centre.
		if (event.getAction() == MotionEvent.ACTION_UP && waveState == 1) {
			touchX = event.getX();
			touchY = event.getY();
			if (listener != null) {
				listener.release();
			}
		} else if (event.getAction() == MotionEvent.ACTION_CANCEL
				&& listener != null) {
			listener.release();
		}
		return super.onTouchEvent(event); 
	}

	public WaterButton(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public WaterButton(Context context) {
		this(context, null);
	}

	@Override 
	public boolean performClick() {
		// The click is deferred. This only arms the wave and starts drawing, and dispatchDraw calls
		// super.performClick once the wave has covered the button.
		if (waveState == 1) {
			radius = 1;
			// maxRadius is the distance to the farthest corner. On a 200x100 button released at
			// (50, 20), that is sqrt(150² + 80²) = 170.
			float x = Math.max(touchX, getWidth() - touchX);
			float y = Math.max(touchY, getHeight() - touchY);
			maxRadius = (float) Math.sqrt(x * x + y * y);
		}
		invalidate();
		return false;
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		// radius minus the last increment is the circle drawn in the previous frame, so the wave
		// ends once a drawn circle already exceeds maxRadius. While idle with radius above
		// maxRadius, as right after construction, nothing is drawn.
		if (radius - (float) (waveState - 1) * (waveState - 1) > maxRadius) {
			if (waveState != 1) {
				waveState = 1;
				invalidate();
				super.performClick();
				if (listener != null) {
					listener.release();
				}
			}
			return;
		}
		canvas.save();
		canvas.clipRect(0, 0, getWidth(), getHeight());
		canvas.drawCircle(touchX, touchY, radius, paint);
		canvas.restore();
		radius += (waveState * waveState);
		waveState++;
		// Schedules the next frame about 15 ms later.
		postInvalidateDelayed(15);
	}

}
