/*
 * A ViewPager whose scrolling and touch handling can be switched off. scrollTo does nothing while
 * canScroll is false or NewsFragment.animating is set. The tag "app" makes both touch handlers
 * return false. A CustomTouchListener receives raw touch events. onInterceptTouchEvent tracks the
 * down point to tell horizontal drags apart, and both draw and touch handling swallow exceptions.
 */
package com.oa.eastfirst.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.oa.eastfirst.fragemnt.NewsFragment;

public class RuleViewPager extends ViewPager {
	/**
	 * Recomputed on each down and move in onInterceptTouchEvent from raw screen coordinates.
	 */
	private boolean dragging;
	private float downX;
	private float downY;

	/**
	 * 自定义触屏事件监听接口
	 */
	public interface CustomTouchListener {
		public void onCustomTouch(MotionEvent event);
	}

	/**
	 * Set through the String overload of setTag below, which a String argument selects over
	 * View.setTag(Object). It is separate from the view tag.
	 */
	private String tag;
	boolean canScroll = true;

	public RuleViewPager(Context context) {
		super(context);
	}

	public void setCanScroll(boolean b) {
		canScroll = b;
	}

	public boolean getCanScroll() {
		return canScroll;
	}

	public RuleViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void draw(Canvas canvas) {
		try {
			super.draw(canvas);
		} catch (Exception e) {
			// drawing errors are ignored
		}
	}

	@Override
	protected int getChildDrawingOrder(int childCount, int i) {
		return i;
	}

	@Override
	protected boolean canScroll(View v, boolean checkV, int dx, int x, int y) {
		return super.canScroll(v, checkV, dx, x, y);
	}

	@Override
	public void scrollTo(int x, int y) {
		// Blocks every scroll, including the one done by setCurrentItem, while canScroll is false
		// or NewsFragment.animating is set.
		if (canScroll && !NewsFragment.animating) {
			super.scrollTo(x, y);
		}
	}

	private CustomTouchListener touchListener;


	/**
	 * 设置自定义触屏事件监听（主要是监听viewpager的触屏事件）
	 * 
	 * @param listener
	 */
	public void setOnCustomTouchEventListener(CustomTouchListener listener) {
		this.touchListener = listener;
	}

	@Override
	public int getCurrentItem() {
		return super.getCurrentItem();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {

		// Intercept is the default; the branches below lower it.
		boolean ret=true;
		
		switch (ev.getAction()) {
	    case MotionEvent.ACTION_DOWN:
	         // Raw coordinates keep the distance measured on screen even if the pager itself
	         // moves.
	         downX = ev.getRawX();
	         downY = ev.getRawY();
	         dragging = false;
	         break;
	 
	    case MotionEvent.ACTION_MOVE:
	         float dx = Math.abs(ev.getRawX() - downX);
	         float dy = Math.abs(ev.getRawY() - downY);
	         // a clearly horizontal move counts as a page drag
	         if (dx > 15 && dx > dy) {
	             dragging = true;
	         } else {
	             dragging = false;
	         }
	 
	    }

		try {
			// The custom listener sees intercepted events only when the tag is not "app" and no
			// animation is running.
			if (!"app".equals(tag) && !NewsFragment.animating) {
				if (touchListener != null) {
					touchListener.onCustomTouch(ev);
				}

				if (canScroll && !"app".equals(tag)) {
					// When dragging (for example, down at 100,200 and move to 120,205, so dx is 20
					// and dy is 5), super still sees the event but ret stays true, so the pager
					// takes the gesture.
					if (dragging) {
						super.onInterceptTouchEvent(ev);
					} else {
						ret = super.onInterceptTouchEvent(ev);
					}
				} else {
					super.onInterceptTouchEvent(ev);
					ret = false;
				}
			} else {

				// super still receives the event, but returning false leaves touches to the
				// children.
				super.onInterceptTouchEvent(ev);
				ret = false;
			}
		} catch (Exception e) {
			ret = false;
		}

		return ret;

	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	@Override
	public boolean onTouchEvent(final MotionEvent ev) {
		boolean ret = false;
		if (touchListener != null) {
			touchListener.onCustomTouch(ev);
		}

		try {
			if (!"app".equals(tag)) {
				ret = super.onTouchEvent(ev);
			}
		} catch (Exception e) {
		}
		return ret;
	}


}
