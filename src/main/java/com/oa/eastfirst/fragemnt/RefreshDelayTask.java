/*
 * Fires any pending message 1 on notifyHandler at once instead of waiting for its delay. It then
 * animates the fragment's top area down with reload set.
 */
package com.oa.eastfirst.fragemnt;

class RefreshDelayTask implements Runnable {
    final NewsFragment fragment;

    RefreshDelayTask(NewsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (this.fragment.notifyHandler.hasMessages(1)) {
            this.fragment.notifyHandler.removeMessages(1);
            this.fragment.notifyHandler.sendEmptyMessage(1);
        }
        this.fragment.animateTopDown(true, null);
    }
}
