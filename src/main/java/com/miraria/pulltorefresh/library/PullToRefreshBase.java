/*
 * Drives the pull gesture around a subclass's scrolling view. onInterceptTouchEvent uses the
 * subclass's isReadyForPullStart and isReadyForPullEnd to decide whether a vertical move becomes a
 * pull. onTouchEvent then feeds each move to pullEvent, which scrolls this container and steps the
 * state from PULL_TO_REFRESH to RELEASE_TO_REFRESH; lifting the finger either starts REFRESHING or
 * resets. setState is the one place that updates the labels, animates the scroll through
 * SmoothScrollRunnable and calls the listener. All of these share mode, currentMode, state and the
 * motion fields, and only onRefreshComplete leaves REFRESHING.
 */
package com.miraria.pulltorefresh.library;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.miraria.R;
import com.miraria.pulltorefresh.library.loading.CompatUtils;
import com.miraria.pulltorefresh.library.loading.LoadingLayout;
import com.miraria.pulltorefresh.library.loading.RotateLoadingLayout;

/**
 * A vertical container that wraps a scrolling view (the refreshable view) between a header and a
 * footer loading layout. When the refreshable view is scrolled to its start (or end) and the user
 * keeps pulling, the whole container scrolls to show the header (or footer); letting go past the
 * header's content height starts a refresh and tells the listener. The header and footer are kept
 * outside the visible area by negative top and bottom padding.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

	/** Finger movement is divided by this, so the header follows at half the finger's speed. */
	static final float FRICTION = 2.0f;
	/**
	 * Length of every animated scroll: hiding the header or footer, and parking it on its content
	 * while a refresh runs.
	 */
	static final int SMOOTH_SCROLL_DURATION_MS = 200;

	/**
	 * Which ends may be pulled. The values are those of the ptrMode attribute.
	 */
	public enum Mode {
		/** No pulling at all. */
		DISABLED(0x0),
		/** Pull down at the top to refresh. */
		PULL_FROM_START(0x1),
		/** Pull up at the bottom to load more. */
		PULL_FROM_END(0x2),
		/** Both ends. */
		BOTH(0x3);

		private final int attrValue;

		Mode(int attrValue) {
			this.attrValue = attrValue;
		}

		/**
		 * Matches the ptrMode integer against each constant; any value outside 0 to 3 falls back
		 * to PULL_FROM_START, the same mode a view gets without the attribute.
		 */
		static Mode fromAttrValue(int value) {
			for (Mode mode : values()) {
				if (mode.attrValue == value) {
					return mode;
				}
			}
			return PULL_FROM_START;
		}

		boolean permitsPull() {
			return this != DISABLED;
		}

		/**
		 * Together with showFooterLoadingLayout, this decides which loading layouts are attached,
		 * sized and hidden by padding, and which end a pull may start from.
		 */
		boolean showHeaderLoadingLayout() {
			return this == PULL_FROM_START || this == BOTH;
		}

		boolean showFooterLoadingLayout() {
			return this == PULL_FROM_END || this == BOTH;
		}
	}

	/** Scroll axis of a loading layout. This container only scrolls vertically. */
	public enum Orientation {
		VERTICAL, HORIZONTAL;
	}

	/**
	 * Told when the user lets go after pulling far enough: at the start (down) or at the end (up).
	 */
	public interface OnRefreshListener2<V extends View> {
		public void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

		public void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
	}

	/**
	 * RESET while idle, PULL_TO_REFRESH while the pull is no longer than the layout's content,
	 * RELEASE_TO_REFRESH once it is longer, and REFRESHING from release until onRefreshComplete.
	 */
	private enum State {
		RESET, PULL_TO_REFRESH, RELEASE_TO_REFRESH, REFRESHING
	}

	private T refreshableView;
	/**
	 * onSizeChanged keeps the height of this middle child equal to the container's height, which
	 * is the part the negative padding leaves visible.
	 */
	private FrameLayout refreshableViewWrapper;
	private LoadingLayout headerLayout;
	private LoadingLayout footerLayout;

	/**
	 * The ends that may be pulled; setMode re-runs updateUIForMode whenever this changes.
	 */
	private Mode mode = Mode.PULL_FROM_START;
	/** The end being pulled or refreshed now; never BOTH or DISABLED. */
	private Mode currentMode = Mode.PULL_FROM_START;
	private State state = State.RESET;
	/**
	 * A refresh starts only when this is set; without a listener, a release past the threshold
	 * resets instead.
	 */
	private OnRefreshListener2<T> refreshListener;

	/**
	 * Smallest vertical movement, in pixels, that can turn a move into a pull.
	 */
	private int touchSlop;
	/**
	 * Where the pull is measured from; pullEvent subtracts the latest finger position from
	 * initialMotionY.
	 */
	private float initialMotionX, initialMotionY;
	/**
	 * Latest finger position; onInterceptTouchEvent measures new moves against it and onTouchEvent
	 * updates it on every move of a pull.
	 */
	private float lastMotionX, lastMotionY;
	/**
	 * True from the move that starts a pull until the finger lifts or the state resets; while it
	 * is true, this container claims the gesture from the refreshable view.
	 */
	private boolean isBeingDragged = false;

	/**
	 * The animation now running, if any, kept so that smoothScrollTo can stop it before starting
	 * another.
	 */
	private SmoothScrollRunnable currentSmoothScroll;

	public PullToRefreshBase(Context context) {
		super(context);
		init(context, null);
	}

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	/**
	 * Builds the view that scrolls inside this container. Called from the constructor, before the
	 * subclass's own fields are set.
	 */
	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	/** True when the refreshable view shows its very first row, so a pull down may start. */
	protected abstract boolean isReadyForPullStart();

	/** True when the refreshable view shows its very last row, so a pull up may start. */
	protected abstract boolean isReadyForPullEnd();

	/**
	 * The order matters: the attribute array must stay open until both loading layouts and the
	 * background have read it, and updateUIForMode needs both layouts to exist, so it runs last.
	 */
	private void init(Context context, AttributeSet attrs) {
		setOrientation(LinearLayout.VERTICAL);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();

		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PullToRefresh);
		if (a.hasValue(R.styleable.PullToRefresh_ptrMode)) {
			// hasValue was checked first, so the default of 0 passed to getInteger is never used.
			mode = Mode.fromAttrValue(a.getInteger(R.styleable.PullToRefresh_ptrMode, 0));
		}

		refreshableView = createRefreshableView(context, attrs);
		refreshableViewWrapper = new FrameLayout(context);
		refreshableViewWrapper.addView(refreshableView, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		// Added through addViewInternal because the public addView is overridden to forward
		// children to the refreshable view.
		addViewInternal(refreshableViewWrapper, -1, new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

		// The loading layouts read their labels, colours and drawables from the same attributes.
		headerLayout = new RotateLoadingLayout(context, Mode.PULL_FROM_START, Orientation.VERTICAL, a);
		footerLayout = new RotateLoadingLayout(context, Mode.PULL_FROM_END, Orientation.VERTICAL, a);

		if (a.hasValue(R.styleable.PullToRefresh_ptrRefreshableViewBackground)) {
			Drawable background = a.getDrawable(R.styleable.PullToRefresh_ptrRefreshableViewBackground);
			if (background != null) {
				CompatUtils.applyBackground(refreshableView, background);
			}
		}
		// Recycled only after everything has been read from it; nothing may use a after this
		// point.
		a.recycle();

		// getHeight is still 0 here, so the layouts get height 0 and no padding; their real size
		// comes from onSizeChanged.
		updateUIForMode();
	}

	public final T getRefreshableView() {
		return refreshableView;
	}

	public final Mode getMode() {
		return mode;
	}

	/**
	 * Changes which ends may be pulled. The header and footer are added or removed to match.
	 */
	public final void setMode(Mode mode) {
		// An unchanged mode skips the rebuild, so repeated calls do not detach and reattach the
		// layouts.
		if (mode != this.mode) {
			this.mode = mode;
			updateUIForMode();
		}
	}

	public final void setOnRefreshListener(OnRefreshListener2<T> listener) {
		refreshListener = listener;
	}

	public final boolean isRefreshing() {
		return state == State.REFRESHING;
	}

	/**
	 * Ends a running refresh: the labels go back to the idle state and the header or footer
	 * scrolls out of sight. Does nothing when no refresh runs.
	 */
	public final void onRefreshComplete() {
		if (isRefreshing()) {
			setState(State.RESET);
		}
	}

	/**
	 * A handle that changes the header (includeStart), the footer (includeEnd) or both.
	 */
	public final ILoadingLayout getLoadingLayoutProxy(boolean includeStart, boolean includeEnd) {
		// Builds a new proxy on every call; headerLayout and footerLayout are assigned only in
		// init, so the proxy always reaches the attached layouts.
		LoadingLayoutProxy proxy = new LoadingLayoutProxy();
		if (includeStart) {
			proxy.addLayout(headerLayout);
		}
		if (includeEnd) {
			proxy.addLayout(footerLayout);
		}
		return proxy;
	}

	/**
	 * Children given in XML belong to the refreshable view, so they are passed on to it.
	 */
	@Override
	public void addView(View child, int index, ViewGroup.LayoutParams params) {
		T view = getRefreshableView();
		if (view instanceof ViewGroup) {
			((ViewGroup) view).addView(child, index, params);
		} else {
			// A refreshable view that is not a ViewGroup cannot take the children declared inside
			// this container, so inflating such children fails here.
			throw new UnsupportedOperationException("The refreshable view cannot hold children");
		}
	}

	/**
	 * Goes around the overridden addView so that the wrapper, header and footer become direct
	 * children of this LinearLayout.
	 */
	private void addViewInternal(View child, int index, ViewGroup.LayoutParams params) {
		super.addView(child, index, params);
	}

	/**
	 * Detaches each layout and reattaches it if the mode asks for it, the header at index 0 and
	 * the footer last, so the child order is always header, wrapper, footer.
	 */
	private void updateUIForMode() {
		if (headerLayout.getParent() == this) {
			removeView(headerLayout);
		}
		if (mode.showHeaderLoadingLayout()) {
			addViewInternal(headerLayout, 0, new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		}
		if (footerLayout.getParent() == this) {
			removeView(footerLayout);
		}
		if (mode.showFooterLoadingLayout()) {
			addViewInternal(footerLayout, -1, new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		}
		refreshLoadingViewsSize();
		// A refresh still running at an end that may no longer be pulled keeps its end.
		if (!isRefreshing()) {
			// With no refresh running, the end defaults to the footer only when it is the sole
			// allowed end; for BOTH the header is assumed until onInterceptTouchEvent sees the
			// move's direction.
			currentMode = (mode == Mode.PULL_FROM_END) ? Mode.PULL_FROM_END : Mode.PULL_FROM_START;
		}
	}

	/** How far the container may scroll each way: half its height. */
	private int getMaximumPullScroll() {
		// Math.round of getHeight() / 2: a height of 1000 gives 500, a height of 1001 gives
		// round(500.5) = 501, and a height of 0 gives 0.
		return Math.round(getHeight() / FRICTION);
	}

	/**
	 * Makes the header and footer as tall as the longest pull and hides them behind negative
	 * padding, so only the refreshable view shows while nothing is pulled.
	 */
	private void refreshLoadingViewsSize() {
		// Example: a height of 1000 in BOTH mode gives each layout 500 pixels and padding of -500
		// at top and bottom, so scrollY -500 shows the whole header and +500 the whole footer.
		int maximumPullScroll = getMaximumPullScroll();
		int top = 0;
		int bottom = 0;
		if (mode.showHeaderLoadingLayout()) {
			headerLayout.setHeight(maximumPullScroll);
			top = -maximumPullScroll;
		}
		if (mode.showFooterLoadingLayout()) {
			footerLayout.setHeight(maximumPullScroll);
			bottom = -maximumPullScroll;
		}
		// Left and right padding are kept; an end that may not be pulled gets 0, so nothing is
		// hidden there.
		setPadding(getPaddingLeft(), top, getPaddingRight(), bottom);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		// Sizes depend on the height, so this is where the loading layouts first get a real size.
		super.onSizeChanged(w, h, oldw, oldh);
		refreshLoadingViewsSize();
		// The refreshable view fills exactly the visible area.
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) refreshableViewWrapper.getLayoutParams();
		// The params are replaced only when the height changed, because setLayoutParams requests a
		// new layout each time it is called.
		if (lp.height != h) {
			lp.height = h;
			refreshableViewWrapper.setLayoutParams(lp);
		}
		// The sizes above change during layout, so the new layout is asked for afterwards.
		post(new Runnable() {
			@Override
			public void run() {
				requestLayout();
			}
		});
	}

	/**
	 * One allowed end at its edge is enough; the direction of the move later decides which end is
	 * pulled.
	 */
	private boolean isReadyForPull() {
		return (mode.showHeaderLoadingLayout() && isReadyForPullStart())
				|| (mode.showFooterLoadingLayout() && isReadyForPullEnd());
	}

	@Override
	public final boolean onInterceptTouchEvent(MotionEvent event) {
		// With DISABLED, every touch goes straight to the refreshable view.
		if (!mode.permitsPull()) {
			return false;
		}
		int action = event.getActionMasked();
		// An up or cancel arriving here means no pull started or the gesture is over, so the flag
		// is cleared and the event is left to the child.
		if (action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP) {
			isBeingDragged = false;
			return false;
		}
		// Once a pull has started, every event except a new down is claimed.
		if (action != MotionEvent.ACTION_DOWN && isBeingDragged) {
			return true;
		}
		switch (action) {
			case MotionEvent.ACTION_DOWN:
				// A down only records the start point and is never claimed, so taps and ordinary
				// scrolling reach the child.
				lastMotionX = initialMotionX = event.getX();
				lastMotionY = initialMotionY = event.getY();
				isBeingDragged = false;
				break;
			case MotionEvent.ACTION_MOVE:
				// A second pull does not start while a refresh runs; the list scrolls as usual.
				if (isRefreshing()) {
					break;
				}
				float x = event.getX();
				float y = event.getY();
				if (!isReadyForPull()) {
					// Measured again from here once the view reaches its end.
					lastMotionX = initialMotionX = x;
					lastMotionY = initialMotionY = y;
					break;
				}
				// Example with a touchSlop of 16: a move from (100, 100) to (105, 120) gives diff
				// 20, which is more than 16 and more than the 5 sideways, so a downward pull
				// starts if the first row is showing.
				float diff = y - lastMotionY;
				float absDiff = Math.abs(diff);
				if (absDiff > touchSlop && absDiff > Math.abs(x - lastMotionX)) {
					// A move of at least 1 pixel down selects the header and at least 1 pixel up
					// selects the footer; currentMode records the end for pullEvent and setState,
					// and a move toward an end that may not be pulled starts nothing.
					if (mode.showHeaderLoadingLayout() && diff >= 1f && isReadyForPullStart()) {
						lastMotionX = x;
						lastMotionY = y;
						isBeingDragged = true;
						currentMode = Mode.PULL_FROM_START;
					} else if (mode.showFooterLoadingLayout() && diff <= -1f && isReadyForPullEnd()) {
						lastMotionX = x;
						lastMotionY = y;
						isBeingDragged = true;
						currentMode = Mode.PULL_FROM_END;
					}
				}
				break;
		}
		return isBeingDragged;
	}

	@Override
	public final boolean onTouchEvent(MotionEvent event) {
		if (!mode.permitsPull()) {
			return false;
		}
		switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				// Returning true here makes the rest of the gesture come to this method; the down
				// is claimed only at an edge.
				if (isReadyForPull()) {
					lastMotionX = initialMotionX = event.getX();
					lastMotionY = initialMotionY = event.getY();
					return true;
				}
				break;
			case MotionEvent.ACTION_MOVE:
				// Each move stores the new finger position and re-runs pullEvent, which measures
				// from initialMotionY.
				if (isBeingDragged) {
					lastMotionX = event.getX();
					lastMotionY = event.getY();
					pullEvent();
					return true;
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				if (isBeingDragged) {
					isBeingDragged = false;
					// A release past the threshold starts a refresh only if a listener is set;
					// during a refresh the view only scrolls back to 0, and any other release
					// resets the labels and scrolls back.
					if (state == State.RELEASE_TO_REFRESH && refreshListener != null) {
						setState(State.REFRESHING);
					} else if (isRefreshing()) {
						smoothScrollTo(0);
					} else {
						setState(State.RESET);
					}
					return true;
				}
				break;
		}
		return false;
	}

	/**
	 * Follows the finger: scrolls the container and moves the labels between "pull" and
	 * "release" as the pull passes the content height of the header or footer.
	 */
	private void pullEvent() {
		int newScroll;
		LoadingLayout layout;
		if (currentMode == Mode.PULL_FROM_END) {
			// For the footer, only upward movement counts: initialMotionY 500 and lastMotionY 300
			// give max(200, 0) / 2 = 100.
			newScroll = Math.round(Math.max(initialMotionY - lastMotionY, 0) / FRICTION);
			layout = footerLayout;
		} else {
			// Example: a finger moving from 100 down to 300 gives min(-200, 0) / 2 = -100, so 100
			// pixels of header show; moving back above 100 clamps the scroll to 0 rather than
			// pulling the footer.
			newScroll = Math.round(Math.min(initialMotionY - lastMotionY, 0) / FRICTION);
			layout = headerLayout;
		}
		setHeaderScroll(newScroll);

		// While a refresh runs, the state and labels are left as they are.
		if (newScroll != 0 && !isRefreshing()) {
			// A layout that has not been measured reports 0 or less; the threshold then becomes
			// the maximum pull, with a floor of 1 so the division below never divides by zero.
			int itemDimension = layout.getContentSize();
			if (itemDimension <= 0) {
				itemDimension = Math.max(1, getMaximumPullScroll());
			}
			int pulled = Math.abs(newScroll);
			// onPull gets the pull as a share of the threshold: with a threshold of 120, a pull of
			// 60 gives 0.5 and a pull of 180 gives 1.5.
			layout.onPull(pulled / (float) itemDimension);
			// setState is called only when the state changes, not on every move. A pull up to the
			// threshold moves any other state to PULL_TO_REFRESH, and RELEASE_TO_REFRESH is
			// reached only from PULL_TO_REFRESH.
			if (state != State.PULL_TO_REFRESH && pulled <= itemDimension) {
				setState(State.PULL_TO_REFRESH);
			} else if (state == State.PULL_TO_REFRESH && pulled > itemDimension) {
				setState(State.RELEASE_TO_REFRESH);
			}
		}
	}

	private void setHeaderScroll(int value) {
		int max = getMaximumPullScroll();
		// Clamped to the range hidden by padding: with a maximum of 500, -700 becomes -500.
		value = Math.min(max, Math.max(-max, value));
		scrollTo(0, value);
	}

	/**
	 * The state is stored first, so a listener called below already sees isRefreshing return true.
	 */
	private void setState(State newState) {
		state = newState;
		// The layout of the end in use, as set in currentMode by onInterceptTouchEvent when the
		// pull began.
		LoadingLayout layout = currentMode == Mode.PULL_FROM_END ? footerLayout : headerLayout;
		switch (newState) {
			// A reset resets both layouts, whichever end was used, and always animates back to 0.
			case RESET:
				isBeingDragged = false;
				headerLayout.reset();
				footerLayout.reset();
				smoothScrollTo(0);
				break;
			case PULL_TO_REFRESH:
				layout.pullToRefresh();
				break;
			case RELEASE_TO_REFRESH:
				layout.releaseToRefresh();
				break;
			case REFRESHING:
				layout.refreshing();
				// Keeps the header (or footer) content in sight while the refresh runs.
				int contentSize = layout.getContentSize();
				// With a header content height of 120 the view scrolls to -120, and for the footer
				// to +120; a content size of 0 scrolls back to 0.
				smoothScrollTo(currentMode == Mode.PULL_FROM_END ? contentSize : -contentSize);
				if (refreshListener != null) {
					if (currentMode == Mode.PULL_FROM_END) {
						refreshListener.onPullUpToRefresh(this);
					} else {
						refreshListener.onPullDownToRefresh(this);
					}
				}
				break;
		}
	}

	/**
	 * Any running animation is stopped first, so two never fight over the scroll; when the
	 * position is already the target, nothing is posted.
	 */
	private void smoothScrollTo(int scrollValue) {
		if (currentSmoothScroll != null) {
			currentSmoothScroll.stop();
		}
		int oldScrollValue = getScrollY();
		if (oldScrollValue != scrollValue) {
			currentSmoothScroll = new SmoothScrollRunnable(oldScrollValue, scrollValue);
			post(currentSmoothScroll);
		}
	}

	/**
	 * Moves the container's scroll from one value to another over SMOOTH_SCROLL_DURATION_MS, one
	 * animation frame at a time.
	 */
	private final class SmoothScrollRunnable implements Runnable {
		private final Interpolator interpolator = new DecelerateInterpolator();
		private final int scrollFrom;
		private final int scrollTo;
		/**
		 * Stays -1 until the first frame runs, so the duration counts from the first frame rather
		 * than from construction.
		 */
		private long startTime = -1;
		private boolean running = true;

		SmoothScrollRunnable(int scrollFrom, int scrollTo) {
			this.scrollFrom = scrollFrom;
			this.scrollTo = scrollTo;
		}

		@Override
		public void run() {
			if (!running) {
				return;
			}
			long now = SystemClock.uptimeMillis();
			if (startTime == -1) {
				startTime = now;
			}
			// Example: 100 ms into 200 gives a fraction of 0.5, which the DecelerateInterpolator
			// turns into 0.75, so a scroll from -120 to 0 stands at -120 + 90 = -30.
			float fraction = Math.min(1f, (now - startTime) / (float) SMOOTH_SCROLL_DURATION_MS);
			int current = scrollFrom + Math.round((scrollTo - scrollFrom) * interpolator.getInterpolation(fraction));
			setHeaderScroll(current);
			if (fraction < 1f) {
				// Reposts itself until the fraction reaches 1; the last frame uses an
				// interpolation of 1, so it lands exactly on scrollTo.
				CompatUtils.postRunnable(PullToRefreshBase.this, this);
			} else {
				running = false;
			}
		}

		/**
		 * Clearing running makes any frame that still runs return at once, and removeCallbacks
		 * drops the frame posted on this view.
		 */
		void stop() {
			running = false;
			removeCallbacks(this);
		}
	}
}
