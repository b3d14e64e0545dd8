/*
 * Callback that starts the channel manager screen for a result with request code 11, then applies
 * the slide-up transition. It reaches the activity through the controller of the
 * ArrowClickListener that created it.
 */
package com.oa.eastfirst.pager;

import android.content.Intent;

import com.guangsu.browser.R;
import com.oa.eastfirst.ChannelManagerActivity;
import com.oa.eastfirst.callback.VoidCallback;

class ChannelManagerOpener implements VoidCallback {
    final ArrowClickListener listener;
    ChannelManagerOpener(ArrowClickListener acl) {
        this.listener = acl;
    }

    @Override
    public void run() {
        Intent intent = new Intent(listener.controller.activity, ChannelManagerActivity.class);
        listener.controller.activity.startActivityForResult(intent, 11);
        listener.controller.activity.overridePendingTransition(R.anim.slide_in_up, R.anim.slide_up);
    }
}
