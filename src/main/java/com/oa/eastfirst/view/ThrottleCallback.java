/*
 * Runs after ThrottledClickListener's capture step. It disables the window button, schedules
 * ReenableClickRunnable, then calls clickFourthButton on each non-null listener.
 */
package com.oa.eastfirst.view;

import com.oa.eastfirst.callback.VoidCallback;

class ThrottleCallback implements VoidCallback {
        final ThrottledClickListener clickListener;

        ThrottleCallback(ThrottledClickListener clickListener) {
            this.clickListener = clickListener;
        }

        @Override
        public void run() {
            // Block further clicks for two seconds
            clickListener.menu.windowButton.setClickable(false);
            // postDelayed queues the re-enable on the view's message queue, and clickable returns
            // after 2000 ms.
            clickListener.menu.windowButton.postDelayed(new ReenableClickRunnable(ThrottleCallback.this), 2000);
            for (BrowserBottomBar.ButtonListener listener : clickListener.menu.listeners) {
                if (listener != null) {
                    listener.clickFourthButton();
                }
            }
        }
    }
