/*
 * Posted by ThrottleCallback with a 2000 ms delay, it makes the bottom bar's window button
 * clickable again and so ends the throttle period.
 */
package com.oa.eastfirst.view;

class ReenableClickRunnable implements Runnable {
            private final ThrottleCallback callback;

            ReenableClickRunnable(ThrottleCallback callback) {
                this.callback = callback;
            }

            @Override
            public void run() {
                callback.clickListener.menu.windowButton.setClickable(true);
            }
        }
