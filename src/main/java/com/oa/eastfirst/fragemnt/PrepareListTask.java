/*
 * UI-thread step of LoadCacheTask: passes the freshly loaded news to the fragment's onNewsLoaded.
 */
package com.oa.eastfirst.fragemnt;

class PrepareListTask implements Runnable {
    final LoadCacheTask task;

    PrepareListTask(LoadCacheTask loadCacheTask) {
        this.task = loadCacheTask;
    }

    @Override
    public void run() {
        this.task.fragment.onNewsLoaded();
    }
}
