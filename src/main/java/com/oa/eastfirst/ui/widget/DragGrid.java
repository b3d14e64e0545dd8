/*
 * Measures itself at full height and runs a drag-to-reorder gesture. Each down installs a
 * long-click listener holding a copy of that down event. Once a drag starts, onTouchEvent moves a
 * snapshot in a separate window. Over another cell it calls shiftTo, which slides that cell toward
 * the dragged cell's slot. Drag handling runs only while both the snapshot and dragPosition are
 * set; up or cancel clears both and returns touches to GridView.
 */
package com.oa.eastfirst.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.TranslateAnimation;
import android.widget.GridView;
import android.widget.ImageView;

import com.oa.eastfirst.adapter.ChannelAdapter;

/**
 * The user channel grid of the channel manager: a long press on a channel (not the first) lifts
 * its snapshot, which follows the finger; over another channel the two change places
 * (DragAnimationListener commits the swap when the shift animation ends); releasing drops it.
 */
public class DragGrid extends GridView {
    int startPosition;
    int dropPosition;
    /**
     * -1 means no drag is under way, and onTouchEvent then falls back to GridView handling.
     */
    int dragPosition = -1;
    int originalPosition = -1;
    int lastDropPosition = -1;
    int downX;
    int downY;
    int dragPointX;
    int dragPointY;
    int dragOffsetX;
    int dragOffsetY;
    int itemHeight;
    int itemWidth;
    int itemTotalCount;
    /**
     * Stays 4 until measuring reports a positive column count.
     */
    int columnCount = 4;
    int lastRowItemCount;
    int rowCount;
    boolean isMoving;
    /**
     * Identifies the latest shift animation by its toString.
     */
    String lastAnimationId;
    ViewGroup dragItemView;

    private ImageView dragImageView;
    private WindowManager.LayoutParams windowParams;
    private final WindowManager windowManager;

    public DragGrid(Context context) {
        this(context, null);
    }

    public DragGrid(Context context, AttributeSet attrs) {
        super(context, attrs);
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The size fits in the size bits of a MeasureSpec, whose top two bits hold the mode. With
        // AT_MOST, the grid measures every row instead of scrolling.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
        if (getNumColumns() > 0) {
            columnCount = getNumColumns();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            downX = (int) ev.getX();
            downY = (int) ev.getY();
            // MotionEvent.obtain makes a copy, because the dispatched event may be reused after
            // this call.
            setOnItemLongClickListener(new DragItemLongClickListener(this, MotionEvent.obtain(ev)));
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (dragImageView == null || dragPosition == -1) {
            return super.onTouchEvent(ev);
        }
        int x = (int) ev.getX();
        int y = (int) ev.getY();
        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE:
                // The snapshot follows raw screen coordinates because it lives in its own window,
                // while pointToPosition needs the grid's own coordinates.
                moveDrag((int) ev.getRawX(), (int) ev.getRawY());
                int target = pointToPosition(x, y);
                // Position 0 is never a target, so the first channel stays in place. No new shift
                // starts while isMoving is set.
                if (!isMoving && target > 0 && target != INVALID_POSITION && target != dragPosition) {
                    shiftTo(target);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                stopDrag();
                // Reset after stopDrag so the next touches go back to plain GridView handling.
                dragPosition = -1;
                originalPosition = -1;
                if (getAdapter() instanceof ChannelAdapter) {
                    ((ChannelAdapter) getAdapter()).setVisible(true);
                }
                // Lets ancestors intercept touches again after the drag.
                requestDisallowInterceptTouchEvent(false);
                break;
        }
        return true;
    }

    /**
     * The channel under the finger slides into the dragged channel's place; when that animation
     * ends the two change places in the adapter.
     */
    private void shiftTo(int target) {
        dropPosition = target;
        // Children are indexed from the first visible position: with position 4 first visible,
        // position 6 is child 2. A cell out of view gives null and no shift.
        View moving = getChildAt(target - getFirstVisiblePosition());
        View hole = getChildAt(startPosition - getFirstVisiblePosition());
        if (moving == null || hole == null) {
            return;
        }
        // Moves the cell by the distance between the two slots. Because fillAfter is false, the
        // cell jumps back at the end, and the final order comes from the adapter swap.
        TranslateAnimation animation = new TranslateAnimation(0, hole.getLeft() - moving.getLeft(), 0,
                hole.getTop() - moving.getTop());
        animation.setDuration(200L);
        animation.setFillAfter(false);
        animation.setAnimationListener(new DragAnimationListener(this));
        lastAnimationId = animation.toString();
        moving.startAnimation(animation);
    }

    /**
     * Shows the lifted snapshot at the finger.
     */
    public void startDrag(Bitmap bitmap, int rawX, int rawY) {
        // Removes any snapshot still on screen, so there is never more than one.
        stopDrag();
        windowParams = new WindowManager.LayoutParams();
        windowParams.gravity = Gravity.TOP | Gravity.LEFT;
        // With rawX 500 and dragPointX 60, the snapshot's left edge is at 440.
        windowParams.x = rawX - dragPointX;
        windowParams.y = rawY - dragPointY;
        // Ten percent larger than a cell: a 200 x 150 cell gives a 220 x 165 snapshot.
        windowParams.width = (int) (itemWidth * 1.1f);
        windowParams.height = (int) (itemHeight * 1.1f);
        // NOT_TOUCHABLE lets touches pass through the snapshot window, so the grid below keeps
        // receiving the moves.
        windowParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
        windowParams.format = PixelFormat.TRANSLUCENT;
        ImageView image = new ImageView(getContext());
        image.setImageBitmap(bitmap);
        try {
            windowManager.addView(image, windowParams);
            dragImageView = image;
        } catch (RuntimeException e) {
            dragImageView = null;
        }
    }

    private void moveDrag(int rawX, int rawY) {
        if (dragImageView != null) {
            windowParams.x = rawX - dragPointX;
            windowParams.y = rawY - dragPointY;
            windowManager.updateViewLayout(dragImageView, windowParams);
        }
    }

    public void stopDrag() {
        if (dragImageView != null) {
            // Also called from startDrag and on every release; with no snapshot it does nothing.
            windowManager.removeView(dragImageView);
            dragImageView = null;
        }
    }
}
