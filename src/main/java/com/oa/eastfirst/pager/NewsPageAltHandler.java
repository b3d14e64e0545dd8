/*
 * Handles the same messages as NewsPageHandler, and getHandler creates it when the controller's
 * handler field is null. Message 3 stores msg.obj as the adapter, 7 refreshes the page at arg1,
 * and 6 refreshes the current page.
 */
package com.oa.eastfirst.pager;

import android.os.Handler;
import android.os.Message;
import android.widget.BaseAdapter;

class NewsPageAltHandler extends Handler {
    final NewsPageController controller;

    NewsPageAltHandler(NewsPageController pc) {
        controller = pc;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 3:
                controller.adapter = (BaseAdapter) msg.obj;
                break;
            case 7:
                controller.selectedIndex = msg.arg1;
                controller.scrollFragmentTo(controller.selectedIndex);
                break;
            case 6:
                controller.scrollToPage(false);
                break;
        }
    }
}
