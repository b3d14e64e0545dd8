/*
 * Posted by FeedbackSubmitTask when the post returns null. It dismisses the activity's shareDialog
 * and shows a short toast with the post-failed string.
 */
package com.oa.eastfirst;

import android.widget.Toast;

import com.guangsu.browser.R;
import com.oa.eastfirst.ui.widget.CustomToast;

/**
 * 反馈提交失败通知主线程
 */
class FeedbackFailureTask implements Runnable {
    final FeedbackSubmitTask task;

    FeedbackFailureTask(FeedbackSubmitTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.activity.shareDialog.dismiss();
        CustomToast.showToast(task.activity,
                task.activity.getString(R.string.post_failed), Toast.LENGTH_SHORT);
    }
}
