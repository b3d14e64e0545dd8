/*
 * Builds, in the four-argument constructor, ten screen points from five highs and five lows;
 * onDraw then joins each series with a line, marks every point with a dot and labels it with its
 * value and a degree sign. Both series share one vertical scale taken from the highest high and
 * the lowest low, and the x positions centre each day in one fifth of the given width.
 */
package com.oa.eastfirst.adapter;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.View;

import com.guangsu.browser.R;

/**
 * Plots five days of highs and lows as two lines. onDraw draws nothing without p, which only the
 * four-argument constructor fills.
 */
public class TemperatureView extends View {
	private int[] lowTemps = new int[5];
	private int[] highTemps = new int[5];
	private int width;
	/**
	 * Even indices hold the highs and odd ones the lows, with day d at 2d and 2d+1.
	 */
	private Point[] p = new Point[10];
	private int[] defaultTemps = new int[]{-3, 5, -2, 6, 0, 7, 1, 5, 2, 6};

	public TemperatureView(Context context, int width, int[] highTemps, int[] lowTemps) {
		super(context);
		this.width = width;
		this.highTemps = highTemps;
		this.lowTemps = lowTemps;
		// ws is a tenth of the width, so days sit at 1, 3, 5, 7 and 9 tenths: width 1000 gives x =
		// 100, 300, 500, 700, 900.
		int ws = this.width / 10;
		// Both arrays need at least five entries; an empty one throws in max or min.
		int rn = max(highTemps);
		int ln = min(lowTemps);
		int scale = 0;
		// Integer division: with highs {5,6,7,5,6} and lows {-3,-2,0,1,2}, rn = 7, ln = -3 and
		// scale = 400 / 10 = 40, so the first high lands at y = (7-5)*40+75 = 155 and the first
		// low at (7+3)*40+35 = 435. Equal extremes keep scale 0 and flatten both lines, and a
		// spread above 400 also yields 0.
		if (rn != ln){
			scale = 400/(rn - ln);
		}
		p[0] = new Point(ws, (rn - highTemps[0]) * scale + 75);
		p[1] = new Point(ws, (rn - lowTemps[0]) * scale + 35);
		p[2] = new Point(ws * 3, (rn - highTemps[1]) * scale + 75);
		p[3] = new Point(ws * 3, (rn - lowTemps[1]) * scale + 35);
		p[4] = new Point(ws * 5, (rn - highTemps[2]) * scale + 75);
		p[5] = new Point(ws * 5, (rn - lowTemps[2]) * scale + 35);
		p[6] = new Point(ws * 7, (rn - highTemps[3]) * scale + 75);
		p[7] = new Point(ws * 7, (rn - lowTemps[3]) * scale + 35);
		p[8] = new Point(ws * 9, (rn - highTemps[4]) * scale + 75);
		p[9] = new Point(ws * 9, (rn - lowTemps[4]) * scale + 35);
	}

	public TemperatureView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public TemperatureView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	private int max(int[] num) {
		int max = num[0];
		for (int i = 0; i < num.length; i++){
			if (max < num[i]){
				max = num[i];
			}
		}
		return max;
	}

	private int min(int[] num) {
		int min = num[0];
		for (int i = 0; i < num.length; i++){
			if (min > num[i]){
				min = num[i];
			}
		}
		return min;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (p[0] == null) {
			return;
		}
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(Color.WHITE);
		Paint paintL = new Paint(Paint.ANTI_ALIAS_FLAG);
		paintL.setARGB(255, 255, 204, 0);
		paintL.setStrokeWidth(5);
		Paint paint_high = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint_high.setARGB(255, 255, 204, 0);
		paint_high.setTextSize(40);
		Paint paintLow = new Paint(Paint.ANTI_ALIAS_FLAG);
		paintLow.setStrokeWidth(5);
		paintLow.setARGB(255, 0, 255, 255);
		Paint paint_low = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint_low.setARGB(255, 0, 255, 255);
		paint_low.setTextSize(40);
		String deg = this.getContext().getResources().getString(R.string.degree_icon);
		// Four segments join the five highs, then four more join the five lows.
		canvas.drawLine(p[0].x, p[0].y, p[2].x, p[2].y, paintL);
		canvas.drawLine(p[2].x, p[2].y, p[4].x, p[4].y, paintL);
		canvas.drawLine(p[4].x, p[4].y, p[6].x, p[6].y, paintL);
		canvas.drawLine(p[6].x, p[6].y, p[8].x, p[8].y, paintL);
		canvas.drawLine(p[1].x, p[1].y, p[3].x, p[3].y, paintLow);
		canvas.drawLine(p[3].x, p[3].y, p[5].x, p[5].y, paintLow);
		canvas.drawLine(p[5].x, p[5].y, p[7].x, p[7].y, paintLow);
		canvas.drawLine(p[7].x, p[7].y, p[9].x, p[9].y, paintLow);
		// High labels are drawn 30 pixels above their point and low labels 55 below, shifted 20
		// and 40 pixels left respectively.
		canvas.drawText(highTemps[0] + "" + deg, p[0].x - 20, p[0].y - 30, paint_high);
		canvas.drawText(highTemps[1] + "" + deg, p[2].x - 20, p[2].y - 30, paint_high);
		canvas.drawText(highTemps[2] + "" + deg, p[4].x - 20, p[4].y - 30, paint_high);
		canvas.drawText(highTemps[3] + "" + deg, p[6].x - 20, p[6].y - 30, paint_high);
		canvas.drawText(highTemps[4] + "" + deg, p[8].x - 20, p[8].y - 30, paint_high);

		canvas.drawText(lowTemps[0] + "" + deg, p[1].x - 40, p[1].y + 55, paint_low);
		canvas.drawText(lowTemps[1] + "" + deg, p[3].x - 40, p[3].y + 55, paint_low);
		canvas.drawText(lowTemps[2] + "" + deg, p[5].x - 40, p[5].y + 55, paint_low);
		canvas.drawText(lowTemps[3] + "" + deg, p[7].x - 40, p[7].y + 55, paint_low);
		canvas.drawText(lowTemps[4] + "" + deg, p[9].x - 40, p[9].y + 55, paint_low);
		canvas.drawCircle(p[0].x, p[0].y, 5, paint);
		canvas.drawCircle(p[1].x, p[1].y, 5, paint);
		canvas.drawCircle(p[2].x, p[2].y, 5, paint);
		canvas.drawCircle(p[3].x, p[3].y, 5, paint);
		canvas.drawCircle(p[4].x, p[4].y, 5, paint);
		canvas.drawCircle(p[5].x, p[5].y, 5, paint);
		canvas.drawCircle(p[6].x, p[6].y, 5, paint);
		canvas.drawCircle(p[7].x, p[7].y, 5, paint);
		canvas.drawCircle(p[8].x, p[8].y, 5, paint);
		canvas.drawCircle(p[9].x, p[9].y, 5, paint);
	}

}
