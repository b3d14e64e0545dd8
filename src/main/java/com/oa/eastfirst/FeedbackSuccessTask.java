/*
 * Runs when FeedbackSubmitTask gets a response. It dismisses shareDialog first, then passes the
 * response body to the activity's handleSubmitResult.
 */
package com.oa.eastfirst;

/**
 * 反馈提交通成功知主线程
 */
class FeedbackSuccessTask implements Runnable {
    final FeedbackSubmitTask task;
    final String message;

    FeedbackSuccessTask(FeedbackSubmitTask task, String message) {
        this.task = task;
        this.message = message;
    }

    @Override
    public void run() {
        task.activity.shareDialog.dismiss();
        task.activity.handleSubmitResult(message);
    }
}
