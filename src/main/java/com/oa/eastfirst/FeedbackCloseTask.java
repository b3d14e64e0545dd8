/*
 * Finishes the feedback activity when run, which closes the feedback screen.
 */
package com.oa.eastfirst;

/**
 * 关闭反馈页主线程
 */
class FeedbackCloseTask implements Runnable {
    final FeedbackActivity activity;

    FeedbackCloseTask(FeedbackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.finish();
    }
}
