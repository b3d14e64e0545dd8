/*
 * Handles taps on the channel arrow by passing FileUtil.runAfterClick the arrow view and a
 * ChannelManagerOpener that opens the channel manager screen.
 */
package com.oa.eastfirst.pager;

import android.view.View;

import com.oa.eastfirst.util.FileUtil;

class ArrowClickListener implements View.OnClickListener {
    final NewsPageController controller;

    ArrowClickListener(NewsPageController pc) {
        controller = pc;
    }

    @Override
    public void onClick(View view) {
        FileUtil.runAfterClick(controller.arrowView, new ChannelManagerOpener(this));
    }
}
