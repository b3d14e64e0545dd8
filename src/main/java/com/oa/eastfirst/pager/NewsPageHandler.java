/*
 * The controller's default handler, bound to the looper of the thread that builds the controller.
 * Message 3 stores msg.obj as the adapter, 7 saves arg1 as selectedIndex and refreshes that page,
 * and 6 refreshes the page at PageHolder.page. Other codes are ignored.
 */
package com.oa.eastfirst.pager;

import android.os.Handler;
import android.os.Message;
import android.widget.BaseAdapter;

class NewsPageHandler extends Handler {
    final NewsPageController controller;

    NewsPageHandler(NewsPageController pc) {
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
