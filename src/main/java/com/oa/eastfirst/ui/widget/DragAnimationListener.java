/*
 * Finishes one step of a drag in DragGrid: when the matching shift animation ends, it swaps the
 * dragged and drop items in the ChannelAdapter and moves the drag bookkeeping to the drop slot.
 * isMoving is true from each animation's start until that swap is done.
 */
package com.oa.eastfirst.ui.widget;

import android.view.animation.Animation;

import com.oa.eastfirst.adapter.ChannelAdapter;

class DragAnimationListener implements Animation.AnimationListener {

    final DragGrid dragGrid;

    DragAnimationListener(DragGrid dragGrid) {
        this.dragGrid = dragGrid;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Only the animation whose toString equals lastAnimationId performs the swap, so the end
        // of any other animation changes nothing.
        if (animation.toString().equalsIgnoreCase(this.dragGrid.lastAnimationId)) {
            System.out.println("animation123");
            ((ChannelAdapter) this.dragGrid.getAdapter()).exchange(
                    this.dragGrid.startPosition, this.dragGrid.dropPosition);

            // -1 means no swap has happened yet in this drag, so only the first step records where
            // the drag began and later steps keep it.
            if (this.dragGrid.originalPosition == -1) {
                this.dragGrid.originalPosition = this.dragGrid.startPosition;
            }
            this.dragGrid.lastDropPosition = this.dragGrid.dropPosition;
            this.dragGrid.startPosition = this.dragGrid.dropPosition;
            this.dragGrid.dragPosition = this.dragGrid.dropPosition;
            this.dragGrid.isMoving = false;

        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
        this.dragGrid.isMoving = true;
        // 动画过程中标记为移动中，点击拖拽其他项无效
    }
}
