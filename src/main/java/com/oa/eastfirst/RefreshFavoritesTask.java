/*
 * Posted by LoadWebsitesTask once websitesList holds the grouped history; it asks the activity to
 * refresh its history adapter.
 */
package com.oa.eastfirst;

class RefreshFavoritesTask implements Runnable {
    final LoadWebsitesTask task;

    RefreshFavoritesTask(LoadWebsitesTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.activity
                .refreshHistoryAdapter();
    }
}
