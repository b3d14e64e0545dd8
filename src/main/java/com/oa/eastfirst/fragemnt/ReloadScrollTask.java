/*
 * UI-thread step of ReloadCacheTask: shows the loaded news, then scrolls the list to its first
 * row.
 */
package com.oa.eastfirst.fragemnt;

class ReloadScrollTask implements Runnable {
    final ReloadCacheTask task;

    ReloadScrollTask(ReloadCacheTask reloadCacheTask) {
        this.task = reloadCacheTask;
    }

    @Override
    public void run() {
        this.task.fragment.onNewsLoaded();
        this.task.fragment.listView.setSelection(0);
    }
}
