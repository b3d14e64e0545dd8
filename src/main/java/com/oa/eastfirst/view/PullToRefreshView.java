/*
 * A ViewGroup that holds one content child plus an ImageView drawing an AirplaneRefreshDrawable.
 * It takes over downward drags while the child is scrolled to its top and moves the child down
 * with a resistance curve. On release past the threshold it enters the refreshing state and may
 * notify the listener; otherwise it animates back. Touch handling and the animation classes share
 * the snapshot fields fromOffset, fromPercent, pullPercent and mCurrentOffsetTop, and the
 * animations reach the private movement code through the static bridge methods. With refresh
 * disabled, touches are tracked only to tell taps from drags.
 */
package com.oa.eastfirst.view;

import android.content.Context;
import android.os.Build;
import android.support.v4.view.MotionEventCompat;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.AbsListView;
import android.widget.ImageView;

import com.oa.eastfirst.application.BaseApplication;

/**
 * 下拉刷新控件，里面包含有一个View（一般为listview或者是scrollview）
 */
public class PullToRefreshView extends ViewGroup {

	/**
	 * Finger travel is halved before use: below the threshold a 100 px drag moves the content 50
	 * px, and release compares that halved distance with mTotalDragDistance.
	 */
	private static final float DRAG_RATE = .5f;

	/**
	 * The content child chosen by ensureTarget; measure and layout skip their work while it is
	 * null.
	 */
	View mTarget;
	private OnRefreshListener mListener;
	private int mTouchSlop;
	/**
	 * Set to 120 dp in pixels, e.g. 240 px at density 2; because of DRAG_RATE the finger must
	 * travel more than 480 px to trigger a refresh.
	 */
	int mTotalDragDistance;// 下拉刷新弹开的条件距离

	ImageView refreshView;
	AirplaneRefreshDrawable progressDrawable;

	/**
	 * The target's top as last read after a move; onLayout adds it so a relayout keeps the pulled
	 * position.
	 */
	int mCurrentOffsetTop;
	private boolean mRefreshing;
	private boolean refreshDisabled;

	private boolean mIsBeingDragged;
	/**
	 * -1 means no pointer is being tracked.
	 */
	private int mActivePointerId;
	private boolean shouldNotifyListener;

	private float mInitialMotionY;
	private final Animation mShrinkToStartAnimation = new PullScrollAnimation(this);

	private Animation mResetAnimation = new PullMoveAnimation(this);

	// 刷新动画
	private final Animation mRefreshAnimation = new RefreshPositionAnimation(this);

	/**
	 * Snapshot of offset and pull percent taken when an animation starts; the animations
	 * interpolate from these.
	 */
	int fromOffset;
	float fromPercent;
	/**
	 * Live pull fraction of the threshold, unbounded, e.g. 1.25 when pulled 25 percent past it.
	 */
	float pullPercent;

	/**
	 * Attached only in animateOffsetTo, so it runs for the shrink and reset animations but not for
	 * the refresh animation.
	 */
	private Animation.AnimationListener mAnimationListener = new RefreshAnimationListener(this);

	private Interpolator mInterpolator = new DecelerateInterpolator(2f); // 默认减速

	// Let the animation classes reach the private helpers
	static void applyFraction(PullToRefreshView view, float progress) {
		view.animateFromFraction(progress);
	}

	static void moveTarget(PullToRefreshView view, int offset, boolean requiresUpdate) {
		view.moveTargetBy(offset, requiresUpdate);
	}

	public PullToRefreshView(Context context) {
		this(context, null);
	}

	public PullToRefreshView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		final DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		// Converts 120 dp to whole pixels for the current screen density.
		mTotalDragDistance = Math.round(120 * metrics.density);

		refreshView = new ImageView(context);
		progressDrawable = new AirplaneRefreshDrawable(getContext(), this);
		refreshView.setImageDrawable(progressDrawable);
		// The refresh view is the first child and stays GONE until a pull or a touch in disabled
		// mode makes it visible.
		addView(refreshView);
		refreshView.setVisibility(GONE);
		setWillNotDraw(false);
		setChildrenDrawingOrderEnabled(true);

		updateAlpha();

	}

	/**
	 * Applies 0.8 alpha in night mode and 1 otherwise; the constructor applies it once, so it must
	 * be called again after a theme switch.
	 */
	public void updateAlpha() {
		if (BaseApplication.isNightMode) {
			com.nineoldandroids.view.ViewHelper.setAlpha(refreshView, 0.8f);
		} else {
			com.nineoldandroids.view.ViewHelper.setAlpha(refreshView, 1f);
		}
	}

	public int getTotalDragDistance() {
		return mTotalDragDistance;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		ensureTarget();
		if (mTarget == null) { // 目标不存在时返回
			return;
		}
		// Both children are measured to exactly the padded inner size, so the refresh view covers
		// the same area the target occupies at rest.
		final int width = getMeasuredWidth() - getPaddingRight() - getPaddingLeft();
		final int height = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();

		int specWidth = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
		int specHeight = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);

		mTarget.measure(specWidth, specHeight);

		refreshView.measure(specWidth, specHeight);
	}

	/**
	 * Runs only while mTarget is null. The loop does not stop at the first match, so if several
	 * other children exist the last one becomes the target.
	 */
	private void ensureTarget() {
		if (mTarget == null && getChildCount() > 0) {
			for (int i = 0; i < getChildCount(); i++) {
				final View child = getChildAt(i);
				if (child != refreshView) {
					mTarget = child;
				}
			}
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		/**
		 * 判断是否需要拦截此事件 如果拦截则此事件传递到此layout的ontouch事件里，否则在子view的dispatchTouchEvent里处理
		 */
		if (!isEnabled() || canChildScrollUp() || mRefreshing) {
			// 如果不可用，或者是childView向上滚动，或者是正在跟新
			// 这三种条件下都应该不拦截此次事件
			return false;
		}

		final int action = MotionEventCompat.getActionMasked(ev);
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			// A zero move re-syncs mCurrentOffsetTop with the target's current top before a new
			// gesture.
			moveTargetBy(0, true);
			mActivePointerId = MotionEventCompat.getPointerId(ev, 0);
			mIsBeingDragged = false;
			final float initialMotionY = getMotionY(ev, mActivePointerId);
			// getMotionY returns -1 when the pointer is not in the event, and then the gesture is
			// not intercepted.
			if (initialMotionY == -1) {
				return false;
			}
			mInitialMotionY = initialMotionY;
			break;

		case MotionEvent.ACTION_MOVE:
			if (mActivePointerId == -1) {
				return false;
			}
			final float y = getMotionY(ev, mActivePointerId);
			if (y == -1) {
				return false;
			}
			final float yDiff = y - mInitialMotionY;
			// Only downward travel beyond the touch slop starts a drag; upward motion gives a
			// negative difference. Example: slop 16 and y from 100 to 120 gives 20, so the gesture
			// is intercepted.
			if (yDiff > mTouchSlop && !mIsBeingDragged) {
				mIsBeingDragged = true;
			}
			break;

		case MotionEvent.ACTION_POINTER_UP:
			onSecondaryPointerUp(ev);
			break;

		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mIsBeingDragged = false;
			mActivePointerId = -1;
			break;
		}

		// Returning true routes the rest of the gesture to onTouchEvent instead of the child.
		return mIsBeingDragged;
	}

	/**
	 * Switches onTouchEvent into a mode that only separates taps from drags; interception still
	 * runs as before.
	 */
	public void setRefreshDisable(boolean disable) {
		refreshDisabled = disable;
	}

	public boolean isRefreshDisabled() {
		return refreshDisabled;
	}

	//拟标记一个值当刷新控件被禁用时
	private float mInitialMotionRawY;
	private boolean hasMoved;
	public boolean onTouchEvent(MotionEvent event) {
		/**
		 * 主要处理刷新，判断下拉刷新的距离以及回弹效应及刷新图片旋转
		 */
		boolean b = true;
		 // Disabled mode: down shows the refresh view and records the raw y. A move of more than
		 // 15 raw pixels marks the gesture as moved, and the result for move events is whether it
		 // moved. Up or cancel reaches the default handler only when there was no move, so a tap
		 // still acts as a click.
		 if (refreshDisabled) {
			 switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				refreshView.setVisibility(VISIBLE);
				mInitialMotionRawY = event.getRawY();
				hasMoved = false;
				return super.onTouchEvent(event);
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				if (!hasMoved) { 
					b = super.onTouchEvent(event);
				}
				return b;
			case MotionEvent.ACTION_MOVE:
				if (Math.abs(event.getRawY() - mInitialMotionRawY) > 15) { 
					//被拦截
					hasMoved = true;
				} else {
					hasMoved = false;
				}
				break;
			default:
				break;
			}
			return hasMoved;
		}
		// Without an active drag, events get default view handling.
		if (!mIsBeingDragged) { 
			return super.onTouchEvent(event);
		}
		final int action = MotionEventCompat.getActionMasked(event);
		switch (action) {
		case MotionEvent.ACTION_DOWN: {

			break;
		}
		case MotionEvent.ACTION_MOVE: {
			final int pointerIndex = MotionEventCompat.findPointerIndex(event, mActivePointerId);
			if (pointerIndex < 0) {
				return false;
			}
			final float y = MotionEventCompat.getY(event, pointerIndex);
			if (refreshView.getVisibility() != VISIBLE) { 
				refreshView.setVisibility(VISIBLE);
			}

			final float yDiff = y - mInitialMotionY;
			final float scrollTop = yDiff * DRAG_RATE;
			// Worked example with a 240 px threshold and a 600 px finger drag: scrollTop 300,
			// pullPercent 1.25, bounded 1, extra 60, tension input 0.25, tensionPercent (0.0625 -
			// 0.0039) * 2 = 0.117, extraMove 14.06, so the target top becomes 254 px. Beyond the
			// threshold, movement grows slowly and caps at three thresholds of extra pull.
			pullPercent = (float) scrollTop / mTotalDragDistance;
			float boundedDragPercent = Math.min(1f, Math.abs(pullPercent));
			float extraOS = Math.abs(scrollTop) - mTotalDragDistance;
			float slingshotDist = mTotalDragDistance;
			float tensionSlingshotPercent = Math.max(0, Math.min(extraOS, mTotalDragDistance * 2) / slingshotDist);
			float tensionPercent = (float) ((tensionSlingshotPercent / 4) - Math.pow((tensionSlingshotPercent / 4), 2)) * 2f;
			float extraMove = slingshotDist * tensionPercent / 2;
			int targetY = (int) ((slingshotDist * boundedDragPercent) + extraMove);
			// The drawable gets the unbounded percent, while the target uses the bounded and
			// tension-adjusted position.
			progressDrawable.setDragProgress(pullPercent);
			// moveTargetBy is relative, so the move is the difference between the wanted top and
			// the current one.
			moveTargetBy(targetY - mCurrentOffsetTop, true);
			break;
		}
		case MotionEvent.ACTION_POINTER_DOWN: {
			// The new pointer becomes active, but mInitialMotionY is kept, so the distance is
			// measured from the original start using the new finger's y.
			final int index = MotionEventCompat.getActionIndex(event);
			mActivePointerId = MotionEventCompat.getPointerId(event, index);
			break;
		}
		case MotionEventCompat.ACTION_POINTER_UP:
			onSecondaryPointerUp(event);
			break;

		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL: {
			if (mActivePointerId == -1) {
				return false;
			}
			final int pointerIndex = MotionEventCompat.findPointerIndex(event, mActivePointerId);
			final float y = MotionEventCompat.getY(event, pointerIndex);
			// Release uses the halved distance without tension: above the threshold a refresh
			// starts with listener notification; otherwise the content shrinks back.
			final float overScrollTop = (y - mInitialMotionY) * DRAG_RATE;
			mIsBeingDragged = false;
			if (overScrollTop > mTotalDragDistance) {
				setRefreshingAnimated(true, true);
			} else {
				mRefreshing = false;
				animateOffsetTo(mShrinkToStartAnimation);
			}
			mActivePointerId = -1;
			return false;
		}
		}

		return true;
	}

	/**
	 * 动画缓慢的回到顶端
	 * 
	 * @param animation
	 */
	private void animateOffsetTo(Animation animation) {
		// Duration scales with how far the pull got: 700 ms per full threshold, e.g. pullPercent
		// 0.5 gives 350 ms and a pull at zero gives 0 ms.
		fromOffset = mCurrentOffsetTop;
		fromPercent = pullPercent;
		// Time proportional to how far it has to scroll.
		long duration = (long) Math.abs(700 * fromPercent);
		animation.reset();
		animation.setDuration(duration);
		animation.setInterpolator(mInterpolator);
		animation.setAnimationListener(mAnimationListener);
		refreshView.clearAnimation();
		refreshView.startAnimation(animation);
	}

	/**
	 * Runs a 2350 ms refresh animation. While refreshing it starts the drawable and calls the
	 * listener only when the refresh was requested with notify; otherwise it stops the drawable
	 * and shrinks back.
	 */
	private void startRefreshAnimation() {
		fromOffset = mCurrentOffsetTop;
		fromPercent = pullPercent;

		mRefreshAnimation.reset();
		mRefreshAnimation.setDuration(2350);
		mRefreshAnimation.setInterpolator(mInterpolator);
		refreshView.clearAnimation();
		refreshView.startAnimation(mRefreshAnimation);

		if (mRefreshing) {
			progressDrawable.start();
			if (shouldNotifyListener && mListener != null) {
				mListener.onRefresh();
			}
		} else {
			progressDrawable.stop();
			animateOffsetTo(mShrinkToStartAnimation);
		}
		// Re-read so later layouts place the target at its current top.
		mCurrentOffsetTop = mTarget.getTop();
	}

	/**
	 * 动画的时候 缩回到顶上
	 * 
	 * @param progress
	 */
	private void animateFromFraction(float progress) {
		// Moves the target from fromOffset toward 0 and the percent toward 0. Example: fromOffset
		// 200 and progress 0.25 give a top of 150 and three quarters of fromPercent.
		int targetTop = fromOffset - (int) (fromOffset * progress);
		float percent = fromPercent * (1.0f - progress);
		int offset = targetTop - mTarget.getTop();
		pullPercent = percent;
		progressDrawable.setDragProgress(pullPercent);
		moveTargetBy(offset, false);
	}

	final void scaleFromFraction(float progress) {
		int targetTop = fromOffset - (int) (fromOffset * progress);
		// The offset shrinks as in animateFromFraction, but the percent grows, reaching twice
		// fromPercent at progress 1.
		float percent = fromPercent * (1 + progress);
		int offset = targetTop - mTarget.getTop();
		pullPercent = percent;
		progressDrawable.setDragProgress(pullPercent);
		moveTargetBy(offset, false);
	}

	/**
	 * Never notifies the listener, and does nothing when the state is already the requested one.
	 */
	public void setRefreshing(boolean refreshing) { 
		if (mRefreshing != refreshing) {
			setRefreshingAnimated(refreshing, false);
		}
	}

	/**
	 * @param refreshing
	 *            the new refresh state.
	 * @param notify
	 *            whether the listener is notified when refreshing starts.
	 */
	public void setRefreshingAnimated(boolean refreshing, boolean notify) { 
		if (mRefreshing != refreshing) {
			// The notify flag is stored for startRefreshAnimation. Before the flag changes,
			// ensureTarget is called so the animations have a target.
			shouldNotifyListener = notify;
			ensureTarget();
			mRefreshing = refreshing;
			if (mRefreshing) {
				progressDrawable.setDragProgress(1.f);
				startRefreshAnimation();
			} else {
				// The drawable holds its last frame while the reset animation moves the content
				// back.
				progressDrawable.setHoldLastFrame(true);
				animateOffsetTo(mResetAnimation);
			}
		}
	}

	/**
	 * If the lifted pointer was the active one, tracking moves to whichever of the first two
	 * pointer indices remains.
	 */
	private void onSecondaryPointerUp(MotionEvent ev) { 
		final int pointerIndex = MotionEventCompat.getActionIndex(ev);
		final int pointerId = MotionEventCompat.getPointerId(ev, pointerIndex);

		if (pointerId == mActivePointerId) {
			final int newPointerIndex = pointerIndex == 0 ? 1 : 0;
			mActivePointerId = MotionEventCompat.getPointerId(ev, newPointerIndex);
		}
	}

	/**
	 * -1 signals that the pointer id is not in this event.
	 */
	private float getMotionY(MotionEvent event, int activePointerId) {
		final int index = MotionEventCompat.findPointerIndex(event, activePointerId);
		if (index < 0) {
			return -1;
		}
		return MotionEventCompat.getY(event, index);
	}

	/**
	 * Shifts the target and the drawable by the same relative amount, then re-reads the top. The
	 * explicit invalidate happens only before API 11.
	 */
	private void moveTargetBy(int offset, boolean requiresUpdate) { 
		mTarget.offsetTopAndBottom(offset);
		progressDrawable.offsetBy(offset);
		mCurrentOffsetTop = mTarget.getTop();
		if (requiresUpdate && Build.VERSION.SDK_INT < 11) {
			invalidate();
		}
	}

	/**
	 * From API 14 the compat scroll check is used. Before that, a list counts as scrolled when its
	 * first visible item is past 0 or its first child sits above the top padding, and any other
	 * view when its scrollY is positive.
	 */
	private boolean canChildScrollUp() {
		boolean isViewScrollUp = false;
		if (Build.VERSION.SDK_INT < 14) {
			if (mTarget instanceof AbsListView) {
				final AbsListView absListView = (AbsListView) mTarget;
				isViewScrollUp = absListView.getChildCount() > 0
						&& (absListView.getFirstVisiblePosition() > 0 || absListView.getChildAt(0).getTop() < absListView.getPaddingTop());
			} else {
				isViewScrollUp = mTarget.getScrollY() > 0;
			}
		} else {
			isViewScrollUp = ViewCompat.canScrollVertically(mTarget, -1);
		}
		return isViewScrollUp;
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// The target is placed shifted down by mCurrentOffsetTop, while the refresh view stays
		// fixed in the padded area behind it.
		ensureTarget();
		if (mTarget != null) {
			final int height = getMeasuredHeight();
			final int width = getMeasuredWidth();
			int left = getPaddingLeft();
			int top = getPaddingTop();
			int right = getPaddingRight();
			int bottom = getPaddingBottom();
			try {
				if (mTarget != null) {
					mTarget.layout(left, top + mCurrentOffsetTop, left + width - right, top + height - bottom + mCurrentOffsetTop);
				}
				if (refreshView != null) {
					refreshView.layout(left, top, left + width - right, top + height - bottom);
				}
			} catch (IndexOutOfBoundsException e) {
				e.printStackTrace();
			}

		}

	}

	/**
	 * Only one listener is kept; a new call replaces the previous one.
	 */
	public void setOnRefreshListener(OnRefreshListener listener) {
		mListener = listener;
	}

	public static interface OnRefreshListener {
		public void onRefresh();
	}

}
