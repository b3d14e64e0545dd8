/*
 * Runs the fragment's onNewsLoaded after RefreshDataRunnable has finished loading and posted this
 * task.
 */
package com.oa.eastfirst.fragemnt;

class RefreshDoneRunnable implements Runnable {
    final RefreshDataRunnable task;

    RefreshDoneRunnable(RefreshDataRunnable task) {
        this.task = task;
    }

    @Override
    public void run() {
        this.task.fragment.onNewsLoaded();
    }
}
