/*
 * Rebuilds the fragment's news list and then notifies the adapter, as the posted second half of
 * SubscribeRefreshRunnable.
 */
package com.oa.eastfirst.fragemnt;

class SubscribeUpdateRunnable implements Runnable {
    final SubscribeRefreshRunnable task;

    SubscribeUpdateRunnable(SubscribeRefreshRunnable task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.fragment.rebuildNewsList();
        task.fragment.adapter.notifyDataSetChanged();
    }
}
