/*
 * Follows one gesture through two entry points. onInterceptTouchEvent watches touches bound for
 * children and takes over a rightward drag, while onTouch handles the events of this layout and of
 * the touch view. Both share downX, downY and sliding, so a drag that begins over a child
 * continues here without a jump.
 */
package com.oa.eastfirst.view;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.RelativeLayout;

/**
 * Swipe right to close: a drag to the right on the touch view moves the content with the finger;
 * released past a third of the width, the content slides out and the listener is told to finish
 * the screen, otherwise it slides back.
 */
public class SildingFinishLayout extends RelativeLayout implements View.OnTouchListener {

    public interface OnSildingFinishListener {
        void onSildingFinish();
    }

    private OnSildingFinishListener listener;
    /**
     * The system's distance a finger must move before a move counts as a drag.
     */
    private final int touchSlop;
    private float downX;
    private float downY;
    private boolean sliding;
    private boolean allowSlide = true;

    public SildingFinishLayout(Context context) {
        super(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnSildingFinishListener(OnSildingFinishListener listener) {
        this.listener = listener;
    }

    /**
     * false keeps the content in place (e.g. while a page inside has its own back history).
     */
    public void setAllowSlide(boolean allow) {
        allowSlide = allow;
    }

    public void setTouchView(View touchView) {
        touchView.setOnTouchListener(this);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            downX = ev.getRawX();
            downY = ev.getRawY();
            sliding = false;
        } else if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            float dx = ev.getRawX() - downX;
            // Only a drag that moves right beyond the slop while staying within it vertically is
            // taken. Vertical scrolls and leftward moves stay with the children.
            if (allowSlide && dx > touchSlop && Math.abs(ev.getRawY() - downY) < touchSlop) {
                sliding = true;
                return true;
            }
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touches that reach the layout itself take the same path as those of the touch view.
        return onTouch(this, event);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Raw screen coordinates stay fixed while the content moves under the finger;
                // local ones would shift with it.
                downX = event.getRawX();
                downY = event.getRawY();
                return true;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getRawX() - downX;
                if (allowSlide && (dx > touchSlop || sliding)) {
                    sliding = true;
                    // A negative scroll x shows the content moved right by dx. A negative dx is
                    // clamped to 0, so the content never moves left of its place.
                    scrollTo(-(int) Math.max(0, dx), 0);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Example: on a 1080-pixel-wide layout the limit is 1080 / 3 = 360. A release 400
                // pixels right of the down point finishes; one 300 pixels right slides back.
                if (sliding && event.getRawX() - downX > getWidth() / 3) {
                    scrollTo(-getWidth(), 0);
                    if (listener != null) {
                        listener.onSildingFinish();
                    }
                } else {
                    scrollTo(0, 0);
                }
                // Cleared so that the next gesture starts undecided.
                sliding = false;
                return true;
            default:
                return false;
        }
    }
}
