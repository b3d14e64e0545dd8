/*
 * Finishes a scroll refresh: it runs onNewsLoaded, then moves the list back to its first row.
 */
package com.oa.eastfirst.fragemnt;

class ScrollToTopRunnable implements Runnable {
    final RefreshScrollRunnable task;

    ScrollToTopRunnable(RefreshScrollRunnable task) {
        this.task = task;
    }

    @Override
    public void run() {
        this.task.fragment.onNewsLoaded();
        this.task.fragment.listView.setSelection(0);
    }
}
