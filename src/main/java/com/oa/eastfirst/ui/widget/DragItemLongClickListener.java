/*
 * Starts a drag in DragGrid on a long press, using the touch event stored when the listener was
 * built. It records the pressed position, measures the item and the grid's row layout into
 * DragGrid fields, snapshots the item view as a bitmap and passes it to startDrag at the raw
 * screen point. Position 0 is never dragged.
 */
package com.oa.eastfirst.ui.widget;

import android.graphics.Bitmap;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.guangsu.browser.R;
import com.oa.eastfirst.adapter.ChannelAdapter;

class DragItemLongClickListener implements AdapterView.OnItemLongClickListener {

    final DragGrid dragGrid;
    final MotionEvent touchEvent;

    DragItemLongClickListener(DragGrid grid, MotionEvent event) {
        this.dragGrid = grid;
        this.touchEvent = event;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> adapterView, View view,
                                   int position, long id) {
        ((ChannelAdapter) this.dragGrid.getAdapter()).prepareDrag();
        int touchX = (int) this.touchEvent.getX();
        int touchY = (int) this.touchEvent.getY();

        this.dragGrid.startPosition = position;
        this.dragGrid.dragPosition = position;
        boolean result= false;
        // 第一项不可拖拽
        if (this.dragGrid.startPosition <= 0) {
            return result;
        }
        // Child views are indexed from the first visible item, so the adapter position is shifted
        // by getFirstVisiblePosition.
        ViewGroup viewGroup = (ViewGroup) this.dragGrid.getChildAt(this.dragGrid
                .dragPosition
                - this.dragGrid.getFirstVisiblePosition());
        ((TextView) viewGroup.findViewById(R.id.text_item)).setEnabled(false);

        this.dragGrid.itemHeight = viewGroup.getHeight();
        this.dragGrid.itemWidth = viewGroup.getWidth();

        this.dragGrid.itemTotalCount = this.dragGrid.getCount();
        // Row count rounds up: 10 items in 4 columns give rows 2 and remainder 2, so rowCount 3; 8
        // items give remainder 0 and rowCount 2.
        int rows = this.dragGrid.itemTotalCount
                / this.dragGrid.columnCount;
        this.dragGrid.lastRowItemCount = this.dragGrid.itemTotalCount
                % this.dragGrid.columnCount;
        if (this.dragGrid.lastRowItemCount != 0) {
            this.dragGrid.rowCount = 1 + rows;
        } else {
            this.dragGrid.rowCount = rows;
        }

        /**
         * 判断点击位置是否是拖拽项 如果是则开始拖拽 否则返回false 拖动无效
         */

        if (this.dragGrid.dragPosition != -1) {
            // dragPoint is the touch point relative to the item's top left corner; dragOffset is
            // the gap between screen and view coordinates, both taken from the same event.
            this.dragGrid.dragPointX = this.dragGrid.downX
                    - viewGroup.getLeft();
            this.dragGrid.dragPointY = this.dragGrid.downY
                    - viewGroup.getTop();
            this.dragGrid.dragOffsetX = (int) (this.touchEvent.getRawX() - touchX);
            this.dragGrid.dragOffsetY = (int) (this.touchEvent.getRawY() - touchY);
            this.dragGrid.dragItemView = viewGroup;
            // The cache is rebuilt so the bitmap copies the item as it looks now, with its text
            // already disabled.
            viewGroup.destroyDrawingCache();
            viewGroup.setDrawingCacheEnabled(true);
            // Any drag still in progress is stopped before the new one starts.
            this.dragGrid.stopDrag();

            Bitmap localBitmap = Bitmap.createBitmap(viewGroup
                    .getDrawingCache());
            this.dragGrid.startDrag(localBitmap, (int) this.touchEvent.getRawX(),
                    (int) this.touchEvent.getRawY());
            this.dragGrid.isMoving = false;
            // Stops parent views from taking the following move events away from the grid while
            // dragging.
            this.dragGrid.requestDisallowInterceptTouchEvent(true);
            result= true;

        } else {
            result= false;
        }
        return result;
    }
}
