/*
 * Click handler that forwards to MessageListActivity.onBackPressed, which also plays the slide-out
 * transition.
 */
package com.oa.eastfirst.message;

import android.view.View;

class MessageBackClickListener implements View.OnClickListener {

    final MessageListActivity activity;

    MessageBackClickListener(MessageListActivity mainContext) {
        this.activity = mainContext;
    }

    public void onClick(View v) {
        activity.onBackPressed();//回到上一页
    }
}
