/*
 * Abstract full-screen PopupWindow that places a subclass-supplied content view and an inflated
 * arrow top view inside an AbsoluteLayout root. It dismisses itself when a touch starts outside
 * the content's rectangle. The constructor builds the root, sizes the window to the display and
 * installs the touch interceptor. Placement reads the content's measured size, so the content
 * should be measured (for example with setSize) before it is shown. Showing goes through
 * delayedShowCenter, either at once or via the PopupWindowTimer handler, which runs the chosen
 * action and clears its pending flag. Outside-touch dismissal and removeTimer both cancel a
 * pending timer, so a delayed show can be abandoned.
 */
package com.oa.eastfirst.base;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.nineoldandroids.view.ViewHelper;
import com.guangsu.browser.R;

/**
 * PopupWindow基类
 * 
 * 
 */
public abstract class BasePopupWindow extends PopupWindow {

	/**
	 * 上下文对象
	 */
	public Context mContext;
	/**
	 * 浮层所依附的父控件
	 */
	protected View mParent;
	/**
	 * 内容View的宽度测量Mode，如MeasureSpec.EXACTLY,"MeasureSpec.UNSPECIFIED"
	 */
	protected int mWidthMeasureSpecMode;
	/**
	 * 内容View的高度测量Mode，如 MeasureSpec.EXACTLY,"MeasureSpec.UNSPECIFIED"
	 */
	protected int mHeightMeasureSpecMode;
	/**
	 * 内容View，Popup中真正显示的View
	 */
	protected View mContentView;
	/**
	 * 根View
	 */
	protected AbsoluteLayout mRootView;
	/**
	 * 定时器
	 */
	protected PopupWindowTimer mPopupWindowTimer;
	/**
	 * 内容View区域，用于判断PopupWindow是否可以被Touch event dismiss
	 */
	protected Rect mContentViewRect;
	/**
	 * 顶部View
	 */
	protected View mTopView;

	private String mTag;
	/**
	 * Arrow icon inside mTopView, looked up in getTopView during construction; the setArrowsIcon
	 * and getArrowsIcon methods dereference it.
	 */
	private ImageView mArrowsIv;
	/**
	 * Translucent overlay created by packingView and set to GONE right after it is added.
	 */
	private View mNightView;

	/**
	 * 构造函数
	 * 
	 * @param context
	 *            上下文对象
	 * @param parent
	 *            浮层所依附的父控件
	 * @param widthMeasureSpecMode
	 *            内容View的宽度测量Mode，如MeasureSpec.EXACTLY,"MeasureSpec.UNSPECIFIED"
	 * @param heightMeasureSpecMode
	 *            内容View的高度测量Mode，如 MeasureSpec.EXACTLY,"MeasureSpec.UNSPECIFIED"
	 */
	public BasePopupWindow(Context context, View parent, int widthMeasureSpecMode, int heightMeasureSpecMode) {
		super(context);
		mTag = this.getClass().getName();
		mContext = context;
		mParent = parent;
		mWidthMeasureSpecMode = widthMeasureSpecMode;
		mHeightMeasureSpecMode = heightMeasureSpecMode;
		mPopupWindowTimer = new PopupWindowTimer();
		// The popup never asks for the soft keyboard and is not focusable, so key events go to the
		// underlying window. PopupWindow defines no onKeyDown or onKeyUp, so the methods of those
		// names below run only when the host calls them.
		setInputMethodMode(INPUT_METHOD_NOT_NEEDED);
		// Transparent, so the only visible parts are the root's own background (see
		// setOutsideBackgroundColor) and the children.
		setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		setOutsideTouchable(true);
		setTouchInterceptor(mOnTouchListener);
		setFocusable(false);
		mContentViewRect = new Rect();
		mRootView = new AbsoluteLayout(mContext);

		// The content is first placed at (0,0) with the mode mapping: EXACTLY becomes MATCH_PARENT
		// and anything else becomes WRAP_CONTENT. packingView and packingViewCenter later replace
		// both children with measured, positioned ones.
		mContentView = onCreateContentView();
		AbsoluteLayout.LayoutParams lp = new AbsoluteLayout.LayoutParams(getParamsWidthHeight(mWidthMeasureSpecMode),
				getParamsWidthHeight(mHeightMeasureSpecMode), 0, 0);
		mRootView.addView(mContentView, lp);

		mTopView = getTopView();
		lp = new AbsoluteLayout.LayoutParams(getParamsWidthHeight(MeasureSpec.AT_MOST),
				getParamsWidthHeight(MeasureSpec.AT_MOST), 0, 0);
		mRootView.addView(mTopView, lp);
		setContentView(mRootView);
		// Sets the window itself to the display size. getWidth and getHeight are overridden below
		// to report the content size, so the window size must be read through super.
		fullScreen();
	}

	/**
	 * 获取状态栏高度
	 * 
	 * @return StateBar's height
	 */
	public int getStatusBarHeight() {
		// 我们能得到的是Content区域的坐标，这又需要用StateBar的高度来修正，获取StateBar高度
		Rect rect = new Rect();
		// The rect is fresh and its top is set to 0, so this returns 0 and show and showCenter
		// subtract nothing from the parent's screen y.
		rect.top = 0;
		return rect.top;
	}

	/**
	 * popupwindow全屏显示
	 */
	private void fullScreen() {
		// The window gets the default display's full width and height, for example 1080x1920,
		// whatever the content's size.
		WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
		@SuppressWarnings("deprecation")
		int w = wm.getDefaultDisplay().getWidth();
		@SuppressWarnings("deprecation")
		int h = wm.getDefaultDisplay().getHeight();
		this.setWidth(w);
		this.setHeight(h);
	}

	/**
	 * 转换LayoutParams的构造参数
	 * 
	 * @param widthMeasureSpecMeasureSpecMode
	 *            大小测量MeasureSpecMode类型
	 * @return 大小参数
	 */
	private int getParamsWidthHeight(int widthMeasureSpecMeasureSpecMode) {
		// EXACTLY maps to MATCH_PARENT; AT_MOST, UNSPECIFIED and any other value map to
		// WRAP_CONTENT.
		switch (widthMeasureSpecMeasureSpecMode) {
		case MeasureSpec.EXACTLY:
			return LayoutParams.MATCH_PARENT;
		case MeasureSpec.AT_MOST:
			return LayoutParams.WRAP_CONTENT;
		case MeasureSpec.UNSPECIFIED:
			return LayoutParams.WRAP_CONTENT;
		default:
			return LayoutParams.WRAP_CONTENT;
		}
	}

	/**
	 * Setup 内容View，Popup中真正显示的View
	 * 
	 * @return Content view
	 */
	protected abstract View onCreateContentView();

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Consumes BACK on key-down while showing so the matching key-up can dismiss in onKeyUp.
		// Otherwise it returns false and the caller handles the key.
		if (keyCode == KeyEvent.KEYCODE_BACK && isShowing()) {
			return true;
		}
		return false;
	}

	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && isShowing()) {
			dismiss();
			return true;
		}
		return false;
	}

	/**
	 * 设置浮层的大小
	 * 
	 * @param widthPx
	 *            宽度数值
	 * @param heightPx
	 *            高度数值
	 */
	public void setSize(int widthPx, int heightPx) {
		// The top view is always measured with AT_MOST bounds, while the content uses the
		// constructor's modes. For example, setSize(600, 400) with an EXACTLY width makes the
		// content exactly 600 px wide but the arrow at most 600. Nothing happens when there is no
		// content view.
		if (mContentView != null) {
			int widthMeasureSpec = MeasureSpec.makeMeasureSpec(widthPx, MeasureSpec.AT_MOST);
			int heightMeasureSpec = MeasureSpec.makeMeasureSpec(heightPx, MeasureSpec.AT_MOST);
			mTopView.measure(widthMeasureSpec, heightMeasureSpec);

			widthMeasureSpec = MeasureSpec.makeMeasureSpec(widthPx, mWidthMeasureSpecMode);
			heightMeasureSpec = MeasureSpec.makeMeasureSpec(heightPx, mHeightMeasureSpecMode);
			mContentView.measure(widthMeasureSpec, heightMeasureSpec);
		}
	}

	public View getParentView() {
		return mParent;
	}

	@Override
	public int getHeight() {
		// Reports the content's measured size, not the window size set by fullScreen. It is 0
		// before any measure pass or when there is no content.
		return mContentView != null ? mContentView.getMeasuredHeight() : 0;
	}

	@Override
	public int getWidth() {
		return mContentView != null ? mContentView.getMeasuredWidth() : 0;
	}

	private View getTopView() {
		LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View topView = inflater.inflate(R.layout.popup_window_top_view, null);
		mArrowsIv = (ImageView) topView.findViewById(R.id.iv_popupWindowTopView_arrows);
		return topView;
	}

	private View.OnTouchListener mOnTouchListener = new View.OnTouchListener() {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// Only ACTION_DOWN is checked; other actions return false and pass through to the
			// popup's views.
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				if (mContentViewRect.isEmpty()) {
					int[] parentlocationOnScreen = new int[2];
					int[] locationOnWindow = new int[2];
					mParent.getLocationInWindow(locationOnWindow);
					mParent.getLocationOnScreen(parentlocationOnScreen);
					// Shifts by the parent's screen position minus its window position. An empty
					// rect stays zero-sized after the shift, so contains() is false for every
					// point and any touch-down dismisses the popup.
					mContentViewRect.left = mContentViewRect.left + (parentlocationOnScreen[0] - locationOnWindow[0]);
					mContentViewRect.right = mContentViewRect.right + (parentlocationOnScreen[0] - locationOnWindow[0]);
					mContentViewRect.top = mContentViewRect.top + (parentlocationOnScreen[1] - locationOnWindow[1]);
					mContentViewRect.bottom = mContentViewRect.bottom + (parentlocationOnScreen[1] - locationOnWindow[1]);
				}
				int x = (int) event.getX();
				int y = (int) event.getY();
				// A touch outside the content rectangle cancels a pending timer, dismisses the
				// popup and is consumed. Touches inside return false so they reach the content.
				if (!mContentViewRect.contains(x, y)) {
					if (mPopupWindowTimer.isPending()) {
						mPopupWindowTimer.removeTimer();
					}
					dismiss();
					return true;
				}
			}
			return false;
		}
	};

	/**
	 * 将浮层内容View封装到顶层根视图，并添加背景遮罩
	 * 
	 * @param positionInParent
	 * @param topViewPositionInFix
	 */
	private void packingView(final int[] positionInParent, final int[] topViewPositionInFix) {
		if (mParent != null && mContentView != null) {
			// The constructor already added both children, and a view that still has a parent
			// cannot be added again, so the root is cleared first.
			mRootView.removeAllViews();
			// The content origin is positionInParent plus topViewPositionInFix; for example
			// (0,100) and (0,50) give (0,150). The same rectangle is then recorded for the
			// outside-touch test.
			int leftinParent = positionInParent[0] + topViewPositionInFix[0];
			int topinParent = positionInParent[1] + topViewPositionInFix[1];
			AbsoluteLayout.LayoutParams lp = new AbsoluteLayout.LayoutParams(mContentView.getMeasuredWidth(),
					mContentView.getMeasuredHeight(), leftinParent, topinParent);
			mRootView.addView(mContentView, lp);
			mContentViewRect.set(leftinParent, topinParent, leftinParent + mContentView.getMeasuredWidth(), topinParent + mContentView.getMeasuredHeight());
			// The arrow is centred across the parent's width, shifted by the fix x and clamped at
			// 0. For example, a 1080-wide parent, an 80-wide arrow and a fix x of 0 give x = 500.
			// Its y equals the content's top.
			int topx = (mParent.getWidth() - mTopView.getMeasuredWidth()) / 2 + topViewPositionInFix[0];
			int topy = positionInParent[1] + topViewPositionInFix[1];
			topx = topx < 0 ? 0 : topx;

			lp = new AbsoluteLayout.LayoutParams(mTopView.getMeasuredWidth(), mTopView.getMeasuredHeight(), topx, topy);
			mRootView.addView(mTopView, lp);

			leftinParent = positionInParent[0] + topViewPositionInFix[0];
			topinParent = positionInParent[1] + topViewPositionInFix[1];
			lp = new AbsoluteLayout.LayoutParams(mContentView.getMeasuredWidth(), mContentView.getMeasuredHeight(), leftinParent, topinParent);
			// A new overlay is created on every call and placed with the same bounds as the
			// content. The MATCH_PARENT params set here are replaced by lp when it is added.
			mNightView = new View(mContext);
			mNightView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
			mNightView.setBackgroundColor(mContext.getResources().getColor(R.color.translucence));
			mRootView.addView(mNightView, lp);
			mNightView.setVisibility(View.GONE);
		}
	}

	/**
	 * 将浮层内容View居中
	 */
	private void packingViewCenter() {
		if (mParent != null && mContentView != null) {
			mRootView.removeAllViews();
			// Centres within the window size read through super, which fullScreen set to the
			// display size. For example, a 1080x1920 display and 600x400 content give (240, 760).
			// Only the content is re-added; the arrow and overlay are not part of this layout.
			int leftinParent = (super.getWidth() - mContentView.getMeasuredWidth()) / 2;
			int topinParent = (super.getHeight() - mContentView.getMeasuredHeight()) / 2;
			AbsoluteLayout.LayoutParams lp = new AbsoluteLayout.LayoutParams(mContentView.getMeasuredWidth(),
					mContentView.getMeasuredHeight(), leftinParent, topinParent);
			mRootView.addView(mContentView, lp);
			mContentViewRect.set(leftinParent, topinParent, leftinParent + mContentView.getMeasuredWidth(), topinParent + mContentView.getMeasuredHeight());
		}
	}

	/**
	 * 显示浮层
	 * 
	 * @param parentLocationInWindow
	 *            父控件在显示的窗体中位置
	 */
	private void show(int[] parentLocationInWindow) {
		if (mParent != null) {
			// onReset runs before any layout, on every show.
			onReset();
			int[] locationInWindow = new int[2];
			int[] locationOnScreen = new int[2];
			mParent.getLocationInWindow(locationInWindow);
			mParent.getLocationOnScreen(locationOnScreen);
			int topFixHeight = getStatusBarHeight();
			int[] topLocationOnScreen = new int[2];
			topLocationOnScreen[0] = locationOnScreen[0];
			topLocationOnScreen[1] = locationOnScreen[1] - topFixHeight;
			packingView(parentLocationInWindow, topLocationOnScreen);
			// x and y are the parent's screen position minus its window position, with the
			// status-bar fix also taken off y. The popup is shown at the negated offset with
			// LEFT|TOP gravity.
			int x = locationOnScreen[0] - locationInWindow[0];
			int y = topLocationOnScreen[1] - locationInWindow[1];
			showAtLocation(mParent, Gravity.LEFT | Gravity.TOP, -x, -y);
		}
	}

	/**
	 * 显示浮层，并将浮层居中
	 */
	private void showCenter() {
		if (mParent != null) {
			onReset();
			int[] locationInWindow = new int[2];
			int[] locationOnScreen = new int[2];
			mParent.getLocationInWindow(locationInWindow);
			mParent.getLocationOnScreen(locationOnScreen);
			int topFixHeight = getStatusBarHeight();
			int[] topLocationOnScreen = new int[2];
			topLocationOnScreen[0] = locationOnScreen[0];
			topLocationOnScreen[1] = locationOnScreen[1] - topFixHeight;
			packingViewCenter();
			int x = locationOnScreen[0] - locationInWindow[0];
			int y = topLocationOnScreen[1] - locationInWindow[1];
			showAtLocation(mParent, Gravity.LEFT | Gravity.TOP, -x, -y);
		}
	}

	/**
	 * 延迟显示浮层
	 * 
	 * @param delayMillis
	 *            延迟时间
	 */
	public void delayedShowCenter(long delayMillis) {
		// Any earlier pending action is cancelled first, so only the latest request runs. A delay
		// of 0 or less shows the popup at once on the calling thread.
		if (mPopupWindowTimer.isPending()) {
			mPopupWindowTimer.removeTimer();
		}
		if (delayMillis <= 0) {
			showCenter();
		} else {
			mPopupWindowTimer.startTimerShowCenter(delayMillis);
		}
	}

	/**
	 * 移除定时器，即放弃浮层即将要做的操作，如浮层的延时显示，或者定时关闭等
	 */
	public void removeTimer() {
		if (mPopupWindowTimer.isPending()) {
			mPopupWindowTimer.removeTimer();
		}
	}

	/**
	 * 设置顶部View的Icon图标
	 * 
	 * @param drawable
	 */
	public void setArrowsIcon(Drawable drawable) {
		mArrowsIv.setImageDrawable(drawable);
	}

	/**
	 * 设置顶部View的Icon图标
	 * 
	 * @param resid
	 *            Icon图标资源id
	 */
	public void setArrowsIcon(int resid) {
		mArrowsIv.setImageResource(resid);
	}

	/**
	 * 设置顶部View的Icon图标
	 * 
	 * @param bitmap
	 */
	public void setArrowsIcon(Bitmap bitmap) {
		mArrowsIv.setImageBitmap(bitmap);
	}

	public void setAlpha(int value) {
		if (mArrowsIv != null)
			ViewHelper.setAlpha(mArrowsIv, value);
	}

	/**
	 * 获取顶部View的Icon图标
	 * 
	 * @return
	 */
	public Drawable getArrowsIcon() {
		return mArrowsIv.getDrawable();
	}

	/**
	 * 设置PopupWindow外部背景颜色
	 * 
	 * @param color
	 *            颜色值
	 */
	protected void setOutsideBackgroundColor(int color) {
		// The root fills the whole full-screen window, so this colour covers everything around the
		// content.
		mRootView.setBackgroundColor(color);
	}

	/**
	 * 设置PopupWindow外部背景图片
	 * 
	 * @param resid
	 *            背景图片资源id
	 */
	protected void setOutsideBackgroundResource(int resid) {
		mRootView.setBackgroundResource(resid);
	}

	/**
	 * 实现在显示浮层的时候，需要执行的操作，如清空浮层之前的状态等
	 */
	protected void onReset() {

	}

	/**
	 * 定时器
	 * 
	 */
	private class PopupWindowTimer extends Handler implements Runnable {
		/**
		 * 显示浮层
		 */
		public static final int ACTION_SHOW = 1;
		/**
		 * 关闭浮层
		 */
		public static final int ACTION_HIDE = 2;
		/**
		 * 显示窗体并将窗体居中
		 */
		public static final int ACTION_SHOW_CENTER = 3;
		/**
		 * 所执行的action：见ACTION_XXXX常量定义
		 */
		private int mAction;
		/**
		 * 父控件的位置
		 */
		private int[] mPositionInParent = new int[2];
		/**
		 * 标记定时器是否存在
		 */
		private boolean mTimerPending = false;

		/**
		 * 开启一个定时显示浮层的定时器
		 * 
		 * @param delayMillis
		 *            延时显示毫秒数
		 * @param positionInParent
		 *            父控件的位置
		 */
		public void startTimerShow(long delayMillis, int[] positionInParent) {
			// The position is copied into the timer's own array, so later changes to the caller's
			// array do not affect the pending show.
			mAction = ACTION_SHOW;
			mPositionInParent[0] = positionInParent[0];
			mPositionInParent[1] = positionInParent[1];
			// Posts this same Runnable. Starting a timer while one is pending leaves the earlier
			// post queued, and both posts would run the latest mAction, so callers cancel first as
			// delayedShowCenter does.
			postDelayed(this, delayMillis);
			mTimerPending = true;
		}

		/**
		 * 开启一个定时显示浮层并放置到整个窗口居中的定时器
		 * 
		 * @param delayMillis
		 *            延时显示毫秒数
		 */
		public void startTimerShowCenter(long delayMillis) {
			mAction = ACTION_SHOW_CENTER;
			postDelayed(this, delayMillis);
			mTimerPending = true;
		}

		/**
		 * 开启一个定时关闭浮层的定时器
		 * 
		 * @param delayMillis
		 *            延时关闭毫秒数
		 */
		public void startTimerHide(long delayMillis) {
			mAction = ACTION_HIDE;
			postDelayed(this, delayMillis);
			mTimerPending = true;
		}

		/**
		 * 查看定时器是否存在
		 * 
		 * @return 定时器存在标志
		 */
		public boolean isPending() {
			return mTimerPending;
		}

		/**
		 * 移除定时器
		 * 
		 * @return 移除标志
		 */
		public boolean removeTimer() {
			// removeCallbacks drops every queued post of this Runnable. The method returns false
			// when nothing was pending.
			if (mTimerPending) {
				mTimerPending = false;
				removeCallbacks(this);
				return true;
			}
			return false;
		}

		/**
		 * 
		 * @return 所执行的action
		 */
		public int getAction() {
			return mAction;
		}

		@Override
		public void run() {
			switch (mAction) {
			case ACTION_SHOW:
				show(mPositionInParent);
				break;
			case ACTION_HIDE:
				dismiss();
				break;
			case ACTION_SHOW_CENTER:
				showCenter();
			default:
				break;
			}
			// Cleared once the action has run, so isPending is false after the popup has been
			// shown or dismissed.
			mTimerPending = false;
		}
	}
}
