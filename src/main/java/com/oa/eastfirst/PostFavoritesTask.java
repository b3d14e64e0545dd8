/*
 * Runs on the activity's handler after LoadFavoritesTask has stored websiteInfos, and hands that
 * list to bookAdapter before refreshing the header buttons for the current tab.
 */
package com.oa.eastfirst;

class PostFavoritesTask implements Runnable {
    final LoadFavoritesTask task;

    PostFavoritesTask(LoadFavoritesTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.activity.bookAdapter
                .setWebsites(task.activity.websiteInfos);
        // The header buttons were set in initView, perhaps before the load ended; they follow the
        // loaded list now (the edit button is dimmed only while there are no bookmarks).
        new FavoritesTabChangeListener(task.activity).onTabSelected(task.activity.currentTab);
    }
}
