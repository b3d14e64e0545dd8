/*
 * onDraw draws the normal text first, then a stroked rectangle over it.
 */
package com.miraria.control;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A TextView with a one-pixel frame around it, drawn in its text colour.
 */
public class BorderTextView extends TextView {

	private final Paint paint = new Paint();

	public BorderTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(1);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// The colour is read on every draw, so the frame follows changes to the text colour.
		paint.setColor(getCurrentTextColor());
		// The far edges sit on the last pixel inside the view: a view 100 wide gets its right edge
		// at x 99.
		canvas.drawRect(0, 0, getWidth() - 1, getHeight() - 1, paint);
	}
}
