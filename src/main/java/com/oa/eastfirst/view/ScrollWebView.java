/*
 * Slides a header layout and a content view in step with page scrolling, hiding the header by up
 * to offsetRange pixels. dispatchTouchEvent records the finger's vertical step since the last move
 * in deltaY. onScrollChanged adds that step to scrollOffset, clamps it to -offsetRange..0, and
 * translates the header by scrollOffset and the content by scrollOffset + offsetRange. bindLayouts
 * must run first; until both views are set, scroll changes only restore the height.
 */
package com.oa.eastfirst.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.nineoldandroids.view.ViewHelper;
import com.oa.eastfirst.ui.widget.X5WebView;

import java.lang.reflect.Method;

public class ScrollWebView extends X5WebView {
	protected int initHeight;
	RelativeLayout headerLayout;
	View contentView;
	boolean isShow = true;
	/**
	 * Header translation in pixels: 0 shows the header fully and -offsetRange hides it.
	 */
	int scrollOffset = 0;
	final int defaultOffset = 50;
	int offsetRange = defaultOffset;

	float offsetRatio = 0f;
	private float lastRawY;
	/**
	 * Vertical finger step since the previous move; it is zeroed on down and up, so scrolling that
	 * continues after the finger lifts adds nothing to scrollOffset.
	 */
	private float deltaY;
	private float lastRawX;
	private float deltaX;
	private boolean titleScrollable = true;
	public WebViewPanel getWebViewPage() {
		return webViewPage;
	}

	public WebViewPanel webViewPage;

	public void setWebViewPage(WebViewPanel page) {
		this.webViewPage = page;
	}

	public ScrollWebView(Context context) {
		super(context);

	}

	public ScrollWebView(Context context, AttributeSet st) {
		super(context, st);
	}

	public ScrollWebView(Context context, AttributeSet st, int defStyle) {
		super(context, st);
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				deltaY = 0;
				lastRawY = ev.getRawY();
				lastRawX = ev.getRawX();
				break;
			case MotionEvent.ACTION_UP:
				deltaY = 0;
				break;
			case MotionEvent.ACTION_MOVE:
				deltaY = ev.getRawY() - lastRawY;
				// deltaX is measured from the down position because lastRawX is only set on
				// ACTION_DOWN; a rightward drag lets the parent intercept, and any other drag
				// keeps the gesture here.
				deltaX = ev.getRawX() - lastRawX;
				if (deltaX > 0) {
					requestDisallowInterceptTouchEvent(false);
				} else {
					requestDisallowInterceptTouchEvent(true);
				}
				lastRawY = ev.getRawY();
				break;
		}
		return super.dispatchTouchEvent(ev);
	}


	public void bindLayouts(RelativeLayout headerLayout, View contentView) {
		this.headerLayout = headerLayout;
		this.contentView = contentView;
		headerLayout.post(new HeightUpdater(this, headerLayout));
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return super.onTouchEvent(event);
	}

	public void setTitleScrollable(boolean scrollable) {
		this.titleScrollable = scrollable;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		return super.onInterceptTouchEvent(event);
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if (!titleScrollable) return;
		if (getHeight() != initHeight) {

			setViewHeight(initHeight);
		}
		if (headerLayout == null || contentView == null) {
			return;
		}
		View contentView = this.contentView;
		float delta = deltaY;
		//上滚
		if (oldt > t) {
			if (scrollOffset > 0) {
				scrollOffset = 0;
			} else {
				scrollOffset += delta;
				if (scrollOffset > 0) {
					scrollOffset = 0;
				}
				if (scrollOffset < -offsetRange) {
					scrollOffset = -offsetRange;
				}
				ViewHelper.setTranslationY(headerLayout, scrollOffset);
				ViewHelper.setTranslationY(contentView, scrollOffset + offsetRange);
			}

		} else {
			if (scrollOffset < -offsetRange) {
				scrollOffset = -offsetRange;
			} else {
				//下滚
				scrollOffset += delta;
				if (scrollOffset < -offsetRange) {
					scrollOffset = -offsetRange;
				}
				if (scrollOffset > 0) {
					scrollOffset = 0;
				}
				ViewHelper.setTranslationY(headerLayout, scrollOffset);
				ViewHelper.setTranslationY(contentView, scrollOffset + offsetRange);
			}
		}
	}

	/**
	 * With both layouts bound, shrinking below initHeight snaps the header fully back and sets the
	 * content to offsetRange; MATCH_PARENT (-1) is excluded so it is not treated as a smaller
	 * height.
	 */
	public void setViewHeight(int height) {
		if (!titleScrollable) return;
		this.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams
				.MATCH_PARENT, height));
		if (headerLayout != null && contentView != null && height != RelativeLayout.LayoutParams
				.MATCH_PARENT) {
			if (height < initHeight) {
				ViewHelper.setTranslationY(headerLayout, 0.0f);
				ViewHelper.setTranslationY(contentView, offsetRange);
			}
		}
	}

	public int getInitHeight() {
		return initHeight;
	}

	/**
	 * Reports no scrolling past either edge. With range 300 and offset 299, it returns false going
	 * right, because the check is offset < range - 1.
	 */
	@Override
	public boolean canScrollHorizontally(int direction) {
		final int offset = computeHorizontalScrollOffset();
		final int range = computeHorizontalScrollRange() -
				computeHorizontalScrollExtent();
		if (range == 0)
			return false;
		if (direction < 0) {
			return offset > 0;
		} else {
			return offset < range - 1;
		}
	}

	public int parentId = -1;

	public void setParent(int id) {
		parentId = id;
	}

	/**
	 * GONE pauses the engine and its timers, VISIBLE resumes them, and INVISIBLE does nothing; the
	 * reflective onPause and onResume calls swallow any failure, so the timer calls still run.
	 */
	@Override
	protected void onWindowVisibilityChanged(int visibility) {
		super.onWindowVisibilityChanged(visibility);
		if (visibility == View.GONE) {
			try {
				Method m = X5WebView.class.getMethod("onPause");
				m.invoke(this);
			} catch (Exception e) {

			}
			pauseTimers();
		} else if (visibility == View.VISIBLE) {
			try {
				Method m = X5WebView.class.getMethod("onResume");
				m.invoke(this);
			} catch (Exception e) {

			}
			resumeTimers();
		}
	}


}
