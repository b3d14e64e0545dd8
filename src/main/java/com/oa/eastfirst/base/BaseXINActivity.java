/*
 * Base activity that applies a day or night theme, can wrap its content in a swipe-to-finish
 * layout, and can route single-finger touches through a back-gesture detector. onCreate chooses
 * the theme from BaseApplication flags and a saved "mode" preference, then creates the detector.
 * setContentView(int) inflates the layout; on KITKAT and newer it also pads the layout below the
 * status bar and stretches it to the screen height. It wraps the layout for sliding finish when
 * that is enabled. setSupportSildingFinish only takes effect if called before setContentView(int),
 * while setNeedBackGesture is checked on every touch.
 */
package com.oa.eastfirst.base;

import android.os.Build;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

import com.miraria.framework.base.BaseActivity;
import com.guangsu.browser.R;
import com.oa.eastfirst.application.BaseApplication;
import com.oa.eastfirst.gesture.SwipeBackListener;
import com.oa.eastfirst.util.AppContextHolder;
import com.oa.eastfirst.util.AppInstallChecker;
import com.oa.eastfirst.util.PrefUtil;
import com.oa.eastfirst.view.SildingFinishLayout;

public class BaseXINActivity extends BaseActivity {
    /**
     * 手势实现前进后退
     */
    GestureDetector mGestureDetector;
    /**
     * swipebackactivity
     */
    protected SildingFinishLayout mSildingFinishLayout;
    /**
     * Off by default, so every touch goes straight to normal dispatch until
     * setNeedBackGesture(true) is called.
     */
    private boolean mNeedBackGesture = false;
    //是否支持滑动退出
    private boolean isSupport = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        /**
         * 判断夜间模式
         */
        if (!BaseApplication.isThemeMode) {

            // Night is chosen only when isThemeMode is false and the saved mode equals "night"
            // exactly; isNightMode is updated to match. When isThemeMode is true, the day theme is
            // used and isNightMode is left unchanged.
            if ((PrefUtil.getString(AppContextHolder.getContext(), "mode", "")).equals("night")) {
                BaseApplication.isNightMode = true;
                setTheme(R.style.NightTheme);
            } else {
                BaseApplication.isNightMode = false;
                setTheme(R.style.DayTheme);
            }
        } else {
            setTheme(R.style.DayTheme);
        }
        initGestureDetector();
    }

    private void initGestureDetector() {
        if (mGestureDetector == null) {
            // Built once with the application context; a detector that already exists is reused.
            mGestureDetector = new GestureDetector(getApplicationContext(),
                    new SwipeBackListener(this));
        }
    }

    /**
     * 这个是ios的滑动退出效果
     *
     * @param view
     * @return
     */
    private View initSilding(View view) {

        // Finishing through a swipe plays slide_out_right with no enter animation for the screen
        // underneath.
        mSildingFinishLayout = new SildingFinishLayout(this);// 继承自RelativeLayout
        mSildingFinishLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        mSildingFinishLayout.setOnSildingFinishListener(new SildingFinishLayout.OnSildingFinishListener() {

            @Override
            public void onSildingFinish() {
                finish();
                // 设置退出动画
                overridePendingTransition(0, R.anim.slide_out_right);
            }

        });
        mSildingFinishLayout.setTouchView(mSildingFinishLayout);

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        mSildingFinishLayout.addView(view, params);
        return mSildingFinishLayout;
    }

    public void setSupportSildingFinish(boolean support) {
        isSupport = support;
    }


    @Override
    public void setContentView(int layoutResID) {
        final View view = View.inflate(this, layoutResID, null);
        // Padding and height correction apply only on KITKAT and newer.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // heightDiff is the root view's height minus the content's height. Below 150
                    // px the content is forced to the screen height when it differs. For example,
                    // a root of 1920 and a view of 1845 give 75, so the height is corrected, while
                    // a gap of 800 px leaves it alone.
                    int heightDiff = view.getRootView().getHeight() - view.getHeight();
                    if (heightDiff < 150) {
                        int screenDisplayHeight = AppContextHolder.getScreenHeight(BaseXINActivity.this);
                        if (screenDisplayHeight != view.getHeight()) {
                            ViewGroup.LayoutParams layoutParam = view.getLayoutParams();
                            layoutParam.height = screenDisplayHeight;
                            view.setLayoutParams(layoutParam);
                        }
                    }
                }
            });

            // The top padding equals the status-bar height, so the content starts below the status
            // bar.
            view.setPadding(0, AppInstallChecker.getStatusBarHeight(this), 0, 0);
        }
        /**
         * 判断是否支持滑动返回
         */
        if (isSupport) {
            // isSupport is read only here, so changing it after this call has no effect on the
            // current content.
            super.setContentView(initSilding(view));
        } else {
            super.setContentView(view);
        }


    }

    @Override
    public void setContentView(View view) {
        // Unlike the layout-id overload, a View passed here is neither padded nor wrapped for
        // sliding finish.
        super.setContentView(view);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        boolean result = true;
        // Multi-touch events skip the detector. Single-pointer events go to it only when enabled,
        // and fall back to normal dispatch when the detector does not consume them.
        if (event.getPointerCount() > 1) {
            result = super.dispatchTouchEvent(event);
        } else {
            if (mNeedBackGesture) {
                result = mGestureDetector.onTouchEvent(event);
                if (!result) {
                    result = super.dispatchTouchEvent(event);
                }
            } else {
                result = super.dispatchTouchEvent(event);
            }
        }
        return result;
    }

    public void setNeedBackGesture(boolean mNeedBackGesture) {
        this.mNeedBackGesture = mNeedBackGesture;
    }

    /**
     * 后退
     */
    public void doBack(View v) {
        // Runs the normal back handling, then plays slide_in_left and slide_out_right.
        onBackPressed();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    /**
     * 分享
     */
    public void onShare(View v) {

    }


}
