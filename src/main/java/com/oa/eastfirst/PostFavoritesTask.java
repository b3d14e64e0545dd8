package com.oa.eastfirst;

class PostFavoritesTask implements Runnable {
    final LoadFavoritesTask task;

    PostFavoritesTask(LoadFavoritesTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.activity.bookAdapter
                .setData(task.activity.websiteInfos);
    }
}
