package com.oa.eastfirst.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.EdgeEffectCompat;
import android.widget.OverScroller;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.Button;

import com.guangsu.browser.R;
import com.miraria.framework.base.BaseActivity;
import com.oa.eastfirst.util.AppContextHolder;

/**
 * Row of tab buttons laid side by side with no gaps. When they are wider than the view, the row
 * scrolls by drag and fling and follows the ViewPager. Draws a bottom indicator bar and edge
 * glows.
 */
public class PagerTab extends ViewGroup {
	ViewPager viewPager;

	private int indicatorWidth;
	private int indicatorLeft;
	private int indicatorHeight = 2;
	private int contentWidth;
	private int contentHeight;
	private int lastChildWidth;
	private int tabSpacing = 12;
	private int scrollRange;
	private int tabStep;
	private int tabPaddingHorizontal = 11;
	private int tabPaddingBottom = 0;
	int visibleTabCount = 0;
	private int tabCount;
	private int selectedIndex;
	private com.nineoldandroids.animation.ValueAnimator animator;
	private BaseActivity activity;
	private int unselectedTextSize = 8;
	private int selectedTextSize = 18;
	private int tabBackgroundRes = R.drawable.bg_tab_text;
	private int tabTextColorRes = R.color.tab_text_color;
	private Context context;

	private int strokeWidth = 1;
	private int strokeColor = 0xffffff;
	private int fillColor = 0xffcb312f;

	private Paint strokePaint;
	private Paint fillPaint;

	private int currentScrollX;

	private int touchSlop;
	private long interceptDownTime;

	private float lastTouchX;
	private long touchDownTime;
	private OverScroller scroller;

	private EdgeEffectCompat startEdgeEffect;
	private EdgeEffectCompat endEdgeEffect;

	private VelocityTracker velocityTracker;
	private boolean dragging = false;
	private int minFlingVelocity;
	private int maxFlingVelocity;
	private boolean animateSelection = true;
	private int previousSelected = -1;
	ViewPager.OnPageChangeListener pageChangeListener;
	private final String logTag = "PagerTab";
	private PageListener internalListener;
	private int currentPage = 0;
	int tabMode = 1;

	public PagerTab(Context context, AttributeSet attrs) {
		super(context, attrs);
		internalListener = new PageListener();
		this.context = context;
		// Runs after this.context is set, because it reads resources through it. It must also come
		// before initPaints, which uses the converted stroke width.
		initDimensions();
		initPaints();
		setWillNotDraw(false);
	}

	public PagerTab(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		internalListener = new PageListener();
		if (context instanceof BaseActivity) {
			activity = (BaseActivity) context;
		}
		this.context = context;
		initDimensions();
		initPaints();
		setWillNotDraw(false);
	}

	private void initDimensions() {
		indicatorHeight = AppContextHolder.dpToPx(indicatorHeight);
		tabSpacing = AppContextHolder.dpToPx(tabSpacing);
		tabPaddingHorizontal = context.getResources().getDimensionPixelSize(
				R.dimen.padding_6);
		strokeWidth = AppContextHolder.dpToPx(strokeWidth);
		unselectedTextSize = context.getResources().getDimensionPixelSize(
				R.dimen.text_16);
		tabPaddingBottom = AppContextHolder.dpToPx(tabPaddingBottom);
		selectedTextSize = context.getResources().getDimensionPixelSize(
				R.dimen.text_18);
		scroller = new OverScroller(AppContextHolder.getContext());

		final ViewConfiguration configuration = ViewConfiguration
				.get(AppContextHolder.getContext());
		touchSlop = configuration.getScaledTouchSlop();
		minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
		maxFlingVelocity = configuration.getScaledMaximumFlingVelocity();

		startEdgeEffect = new EdgeEffectCompat(AppContextHolder.getContext());
		endEdgeEffect = new EdgeEffectCompat(AppContextHolder.getContext());

	}

	private void initPaints() {
		fillPaint = new Paint();
		fillPaint.setAntiAlias(true);
		fillPaint.setStyle(Style.FILL);
		fillPaint.setColor(fillColor);

		strokePaint = new Paint();
		strokePaint.setAntiAlias(true);
		strokePaint.setStrokeWidth(strokeWidth);
		strokePaint.setColor(strokeColor);
	}

	public void setOnPageChangeListener(
			ViewPager.OnPageChangeListener pageChangeListener) {
		this.pageChangeListener = pageChangeListener;
	}

	public void setTabItemSelected(int position) {
		selectedIndex = position;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int availableWidth = MeasureSpec.getSize(widthMeasureSpec)
				- getPaddingLeft() - getPaddingRight();
		int availableHeight = MeasureSpec.getSize(heightMeasureSpec)
				- getPaddingTop() - getPaddingBottom();

		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);

		int i = 0;

		int invisibleCount = 0;

		int desiredWidth = 0;

		int maxChildHeight = 0;

		// Every child is a tab. lastChildWidth ends as the width of the last visible one.
		tabCount = getChildCount();
		for (; i < tabCount; i++) {
			View child = getChildAt(i);

			if (child == null) {
				invisibleCount--;
				continue;
			}
			if (child.getVisibility() == GONE) {
				invisibleCount--;
				continue;
			}

			ViewGroup.LayoutParams lp = child.getLayoutParams();

			if (lp == null) {
				lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
						ViewGroup.LayoutParams.WRAP_CONTENT);
			}

			int widthSpec;
			if (lp.width == LayoutParams.MATCH_PARENT) {
				widthSpec = MeasureSpec.makeMeasureSpec(availableWidth,
						MeasureSpec.EXACTLY);
			} else if (lp.width == LayoutParams.WRAP_CONTENT) {
				widthSpec = MeasureSpec.makeMeasureSpec(availableWidth,
						MeasureSpec.AT_MOST);
			} else {
				widthSpec = MeasureSpec.makeMeasureSpec(lp.width,
						MeasureSpec.EXACTLY);
			}

			int heightSpec;
			if (lp.height == LayoutParams.MATCH_PARENT) {
				heightSpec = MeasureSpec.makeMeasureSpec(availableHeight,
						MeasureSpec.EXACTLY);
			} else if (lp.height == LayoutParams.WRAP_CONTENT) {
				heightSpec = MeasureSpec.makeMeasureSpec(availableHeight,
						MeasureSpec.AT_MOST);
			} else {
				heightSpec = MeasureSpec.makeMeasureSpec(lp.height,
						MeasureSpec.EXACTLY);
			}
			child.measure(widthSpec, heightSpec);
			lastChildWidth = child.getMeasuredWidth();
			int childMeasuredHeight = child.getMeasuredHeight();

			desiredWidth += lastChildWidth;

			if (maxChildHeight < childMeasuredHeight) {
				maxChildHeight = childMeasuredHeight;
			}
		}
		// Total tab width beyond the space available; zero or less means every tab fits. Example:
		// tabs totalling 900 px in 600 px give 300.
		scrollRange = desiredWidth - availableWidth;
		// Scroll distance per page, rounded, so that each page step adds one share of scrollRange.
		// Example: range 300 over a divisor of 6 gives 50 px per page.
		tabStep = (int) ((float) scrollRange / ((float) (tabCount
				- invisibleCount) - 1) + 0.5f);

		if (widthMode == MeasureSpec.EXACTLY) {
			contentWidth = availableWidth;
		} else {
			contentWidth = desiredWidth;
		}

		if (heightMode == MeasureSpec.EXACTLY) {
			contentHeight = availableHeight;
		} else {
			contentHeight = maxChildHeight;
		}
		setMeasuredDimension(contentWidth + getPaddingLeft() + getPaddingRight(),
				contentHeight + getPaddingTop() + getPaddingBottom());

	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int available = (b - t);
		int left = 0;
		for (int i = 0; i < tabCount; i++) {
			View child = getChildAt(i);
			if (child == null) {
				continue;
			}
			if (child.getVisibility() == GONE) {
				continue;
			}
			// Centres each child vertically, rounding half up. Example: 48 px available and a 35
			// px child give top = 7.
			int top = (int) ((float) (available - child.getMeasuredHeight()) / 2 + 0.5f);
			int right = left + child.getMeasuredWidth();
			int bottom = top + child.getMeasuredHeight();

			child.layout(left, top, right, bottom);

			left = right;
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		int height = getHeight();
		View selected = getChildAt(selectedIndex);
		if (selected != null) {
			indicatorLeft = selected.getLeft();
			indicatorWidth = selected.getWidth();
		}
		// Indicator bar, indicatorHeight px tall, along the bottom edge under the selected tab.
		canvas.drawRect(indicatorLeft, height - indicatorHeight, indicatorLeft
				+ indicatorWidth, height, fillPaint);
		boolean needsInvalidation = false;
		if (!startEdgeEffect.isFinished()) {
			final int restoreCount = canvas.save();
			final int height1 = getHeight() - getPaddingTop() - getPaddingBottom();
			final int width = getWidth();

			// The edge effect draws along its own top edge. Rotating by 270 and shifting makes it
			// glow along the left side instead.
			canvas.rotate(270);
			canvas.translate(-height1 + getPaddingTop(), 0);
			startEdgeEffect.setSize(height1, width);
			if (startEdgeEffect.draw(canvas)) {
				needsInvalidation = true;
			}
			canvas.restoreToCount(restoreCount);
		}
		if (!endEdgeEffect.isFinished()) {
			final int restoreCount = canvas.save();
			final int width = getWidth();
			final int height1 = getHeight() - getPaddingTop() - getPaddingBottom();
			canvas.rotate(90);
			// Rotates to the right side and shifts by scrollRange + width, so the glow sits at the
			// far end of the scrolled content.
			canvas.translate(-getPaddingTop(), -(scrollRange + width));
			endEdgeEffect.setSize(height1, width);
			if (endEdgeEffect.draw(canvas)) {
				needsInvalidation = true;
			}
			canvas.restoreToCount(restoreCount);
		}

		if (needsInvalidation) {
			// Keeps redrawing while either glow is still animating.
			postInvalidate();
		}

	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		final int action = ev.getAction();

		// Once a drag has started, moves are intercepted without checking again. A DOWN during a
		// running fling starts intercepting at once.
		if (!dragging || action != MotionEvent.ACTION_MOVE) {
			switch (action) {
			case MotionEvent.ACTION_DOWN:
				interceptDownTime = System.currentTimeMillis();
				lastTouchX = ev.getX();
				dragging = !scroller.isFinished();
				break;
			case MotionEvent.ACTION_CANCEL:
			case MotionEvent.ACTION_UP:
				long interceptTime = System.currentTimeMillis();
				System.out.println("endTime - startTime="
						+ (interceptTime - interceptDownTime));
				dragging = false;
				break;
			case MotionEvent.ACTION_MOVE:
				float x = ev.getX();
				if ((int) Math.abs(x - lastTouchX) > touchSlop) {
					dragging = true;
					lastTouchX = x;

					ViewParent parent = getParent();
					if (parent != null) {
						// Past the touch slop this view owns the gesture, so ancestors may no
						// longer take the horizontal drag.
						parent.requestDisallowInterceptTouchEvent(true);
					}
				}
				break;
			}
		}

		return dragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (viewPager == null) {
			// Touches are not consumed until a ViewPager is attached.
			return false;
		}

		if (velocityTracker == null) {
			velocityTracker = VelocityTracker.obtain();
		}

		velocityTracker.addMovement(ev);
		int action = ev.getAction();

		switch (action) {
		case MotionEvent.ACTION_DOWN:
			touchDownTime = System.currentTimeMillis();
			float x = ev.getX();
			if (!scroller.isFinished()) {
				scroller.abortAnimation();
			}
			lastTouchX = x;
			break;
		case MotionEvent.ACTION_MOVE:
			x = ev.getX();
			float dx = x - lastTouchX;

			if (!dragging && Math.abs(dx) > touchSlop) {
				dragging = true;
			}
			if (dragging) {
				lastTouchX = x;
				dragBy(dx);
			}
			break;
		case MotionEvent.ACTION_UP:
			long touchUpTime = System.currentTimeMillis();
			if (dragging) {
				final VelocityTracker velocityTracker = this.velocityTracker;
				// Velocity in pixels per second, capped at maxFlingVelocity.
				velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
				fling(velocityTracker.getXVelocity());
			}
			// falls through to reset the drag state
		case MotionEvent.ACTION_CANCEL:
			dragging = false;
			if (velocityTracker != null) {
				velocityTracker.recycle();
				velocityTracker = null;
			}
			break;
		}
		// Consumes every event so the rest of the gesture keeps arriving here.
		return true;
	}

	private void dragBy(float dxf) {
		int max = scrollRange;

		// When all tabs fit there is nothing to scroll, so the drag is passed to the ViewPager as
		// a fake drag; fling ends it.
		if (max <= 0) {
			if (viewPager.isFakeDragging() || viewPager.beginFakeDrag()) {
				viewPager.fakeDragBy(dxf);
			}
			return;
		}

		// The finger and the content move in opposite directions, and the delta is rounded.
		// Example: dxf 3.7 gives dx -4.
		int dx = -(int) (dxf + 0.5);

		// Clamps the scroll to 0..max and pulls the edge glow by the drag's share of the view
		// width.
		if (getScrollX() + dx < 0) {
			dx = 0 - getScrollX();
			startEdgeEffect.onPull(Math.abs(dxf) / getWidth());
		}

		if (getScrollX() + dx > max) {
			dx = max - getScrollX();
			endEdgeEffect.onPull(Math.abs(dxf) / getWidth());
		}

		scrollBy(dx, 0);
		postInvalidateOnAnimation();
	}

	private void fling(float dx) {
		int max = scrollRange;

		if (max <= 0) {
			if (viewPager.isFakeDragging()) {
				viewPager.endFakeDrag();
			}
			return;
		}

		// A release slower than the minimum fling velocity leaves the strip where it is.
		if (Math.abs(dx) <= minFlingVelocity) {
			return;
		}

		// Flings within 0..max, with up to 270 px of overshoot. The overshoot lets computeScroll
		// detect crossing an edge.
		scroller.fling(getScrollX(), 0, -(int) ((dx + 0.5)), 0, 0, max, 0, 0,
				270, 0);
		postInvalidateOnAnimation();

	}

	@Override
	public void computeScroll() {
		if (scroller.computeScrollOffset()) {
			int oldX = currentScrollX;
			currentScrollX = scroller.getCurrX();

			// The glow absorbs velocity only on the frame that crosses a bound, not on every frame
			// past it.
			if (currentScrollX < 0 && oldX >= 0) {
				startEdgeEffect.onAbsorb((int) scroller.getCurrVelocity());
			} else if (currentScrollX > scrollRange && oldX <= scrollRange) {
				endEdgeEffect.onAbsorb((int) scroller.getCurrVelocity());
			}

			int currX = currentScrollX;

			if (currX < 0) {
				currX = 0;
			} else if (currX > scrollRange) {
				currX = scrollRange;
			}

			// The view itself never scrolls past the range, even while the scroller overshoots.
			scrollTo(currX, 0);
		}
		postInvalidateOnAnimation();
	}

	public void scrollToPageOffset(int newPageIndex, float offset) {
		if (newPageIndex >= tabCount) {
			return;
		}
		// Follows the pager only when there are more than five tabs. Example: tabStep 50, page 2
		// and offset 0.5 give 125.
		if (tabCount > 5) {
			int newScrollX = newPageIndex * tabStep
					+ (int) ((tabStep * offset) + 0.5);

			if (newScrollX < 0) {
				newScrollX = 0;
			}
			if (newScrollX > scrollRange) {
				newScrollX = scrollRange;
			}
			int dx = newScrollX - getScrollX();
			// Zero duration, so the jump takes effect on the next computeScroll.
			scroller.startScroll(getScrollX(), 0, dx, 0, 0);
			postInvalidateOnAnimation();
		}
	}

	/**
	 * Gives the selected tab the larger text and bottom padding; every other tab gets the smaller
	 * text and no bottom padding.
	 */
	private void selectTab(int newSelectedPosition) {

		for (int i = 0; i < tabCount; i++) {
			// Every child within tabCount must be a Button, or this cast throws.
			Button tabView = (Button) getChildAt(i);
			if (tabView != null) {
				if (newSelectedPosition == i) {
					tabView.setSelected(true);
					tabView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
							selectedTextSize);
					tabView.setPadding(tabPaddingHorizontal, 0,
							tabPaddingHorizontal, tabPaddingBottom);

					com.nineoldandroids.view.ViewHelper.setAlpha(tabView, 1.0f);
					if (animator != null && animator.isRunning()) {
						animator.cancel();
					}
					animator = com.nineoldandroids.animation.ValueAnimator.ofFloat(0.6f, 1.0f);
					animator.addUpdateListener(new TabAnimatorListener(this, tabView));
					animator.setDuration(200L);
					animator.start();

				} else {
					com.nineoldandroids.view.ViewHelper.setAlpha(tabView, 0.6f);

					tabView.setSelected(false);
					tabView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
							unselectedTextSize);
					tabView.setPadding(tabPaddingHorizontal, 0,
							tabPaddingHorizontal, 0);
				}
			}
		}
	}

	public void setTextColor(int nightBackgroundColor) {
		for (int i = 0; i < tabCount; i++) {
			Button tabView = (Button) getChildAt(i);
			if (tabView != null) {
				tabView.setTextColor(nightBackgroundColor);
			}
		}
	}

	private class PageListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrolled(int position, float positionOffset,
				int positionOffsetPixels) {
			// The strip reacts first, then the optional external listener receives the same
			// callback.
			scrollToPageOffset(position, positionOffset);
			if (pageChangeListener != null) {
				pageChangeListener.onPageScrolled(position, positionOffset,
						positionOffsetPixels);
			}
		}

		@Override
		public void onPageScrollStateChanged(int state) {
			if (state == ViewPager.SCROLL_STATE_IDLE) {
				// Reset to -1 once scrolling has settled.
				currentPage = -1;
			}

			if (pageChangeListener != null) {
				pageChangeListener.onPageScrollStateChanged(state);
			}
		}

		@Override
		public void onPageSelected(int position) {
			currentPage = position;
			if (!animateSelection) {
				selectTab(position);
				animateSelection = true;
			} else {
				selectTab(position);
			}

			if (pageChangeListener != null) {
				pageChangeListener.onPageSelected(position);
			}
		}

	}
}
