/*
 * Takes a downward drag once the content cannot scroll further up. The drag becomes a header
 * height and an equal translation of the content. On release, the height decides between holding
 * at pullHeight with a refresh and springing back to 0. canPull checks refreshing, a running
 * backAnimator and the content's scroll state, so no new pull starts during a refresh or a return.
 * finishRefreshing starts the return only through the header's settle callback.
 */
package com.oa.eastfirst.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.FrameLayout;

import com.nineoldandroids.animation.ValueAnimator;

/**
 * Pull to refresh with an elastic header: its first child is the content (contentView). Pulling
 * the content down from its top grows an AnimationView header above it, eased by pullInterpolator.
 * Let go past pullHeight, the header holds at pullHeight and the refresh listener is told; let go
 * before, it springs back. finishRefreshing lets the header settle, then backAnimator takes header
 * and content back to 0.
 */
public class CircleRefreshLayout extends FrameLayout {
    public interface OnRefreshListener {
        void onRefresh();
    }

    View contentView;
    AnimationView headerView;
    /**
     * A factor of 10 makes the ease 1 - (1 - t)^20, so the header nearly keeps up with the finger;
     * at t 0.1 it already gives about 0.88.
     */
    Interpolator pullInterpolator = new DecelerateInterpolator(10);
    /** The pull (px) that starts a refresh; the header never grows past twice this. */
    float pullHeight;
    /** Header and content back to 0, from the height set before it starts. */
    ValueAnimator backAnimator;
    /** Let go past pullHeight: the pull eases to pullHeight. */
    private ValueAnimator upAnimator;

    private final int touchSlop;
    private float downY;
    private boolean refreshing;
    private OnRefreshListener refreshListener;

    public CircleRefreshLayout(Context context) {
        this(context, null);
    }

    public CircleRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A drag must pass this many pixels before the content loses it, so taps and small jitters
        // stay with the child.
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        headerView = new AnimationView(context);
        // 100 and 50 dp; at density 2, pullHeight becomes 200 px.
        headerView.setPullParams(100, 50);
        pullHeight = headerView.getPullHeight();
        headerView.setOnAnimationDoneListener(new CircleRefreshStopListener(this));
        backAnimator = ValueAnimator.ofFloat(pullHeight, 0);
        backAnimator.setDuration(300);
        backAnimator.addUpdateListener(new CircleRefreshHeightListener(this));
        upAnimator = ValueAnimator.ofFloat(0, pullHeight);
        upAnimator.setDuration(300);
        upAnimator.addUpdateListener(new CircleRefreshInterpolateListener(this));
        // The content is the first child inflated into this layout, so it is taken after inflation.
        post(new CircleRefreshStartTask(this));
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
    }

    /** Puts the header, 0 high, above the content. */
    void setUpChild() {
        // Index 0 puts the header under the content in drawing order, and bringToFront keeps the
        // content on top. With height 0, nothing shows until a pull.
        addView(headerView, 0, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
        if (contentView != null) {
            contentView.bringToFront();
        }
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    /** The refresh is over: the header settles and then everything goes back up. */
    public void finishRefreshing() {
        if (refreshing) {
            refreshing = false;
            // Read before settle so the return starts from the header's height at this moment. The
            // refreshing check makes a second call do nothing.
            backAnimator.setFloatValues(headerView.getLayoutParams().height, 0);
            headerView.settle();
        }
    }

    private boolean canPull() {
        // canScrollVertically(-1) stays true while the content can still scroll up, so a pull only
        // starts at its very top.
        return contentView != null && !refreshing && !backAnimator.isRunning() && !contentView.canScrollVertically(-1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // The down position is always recorded but the child keeps the gesture; only a later
            // move can be taken.
            downY = ev.getY();
            return false;
        }
        // Only a downward move past the slop is taken; upward moves, and any move during a refresh
        // or return, stay with the content.
        return ev.getActionMasked() == MotionEvent.ACTION_MOVE && canPull() && ev.getY() - downY > touchSlop;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!canPull()) {
            return super.onTouchEvent(event);
        }
        // Clamped to 0..2*pullHeight. With pullHeight 200, a 40 px drag gives t 0.1 and an offset
        // of about 35 px. A 500 px drag is cut to 400, giving t 1 and an offset of 400.
        float pulled = Math.max(0, Math.min(2 * pullHeight, event.getY() - downY));
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                float offset = pulled * pullInterpolator.getInterpolation(pulled / (2 * pullHeight));
                headerView.getLayoutParams().height = (int) offset;
                headerView.requestLayout();
                // The content moves by the header's height, so the two stay joined.
                contentView.setTranslationY(offset);
                // Before the first layout the width is 0, and dividing by it would give no usable
                // fraction.
                if (getWidth() > 0) {
                    headerView.setWidthOffset(event.getX() / getWidth());
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // This is the last eased offset, not the raw finger distance, so a release just
                // short of pullHeight after easing springs back.
                float height = headerView.getLayoutParams().height;
                if (height >= pullHeight) {
                    refreshing = true;
                    // Set to run from the release height to pullHeight. refreshing is already
                    // true, which blocks new pulls, and the listener is told at once rather than
                    // after the animation.
                    upAnimator.setFloatValues(height, pullHeight);
                    upAnimator.start();
                    if (refreshListener != null) {
                        refreshListener.onRefresh();
                    }
                } else {
                    backAnimator.setFloatValues(height, 0);
                    backAnimator.start();
                }
                return true;
            default:
                return true;
        }
    }
}
