package com.oa.eastfirst.view;

import android.view.View;

import com.b.c.a_2;
import com.oa.eastfirst.domain.PageHolder;
import com.oa.eastfirst.util.FileUtil;

class ThrottledClickListener implements View.OnClickListener {
    final BrowserBottomBar menu;

    ThrottledClickListener(BrowserBottomBar menu) {
        this.menu = menu;
    }

    @Override
    public void onClick(View v) {

        if (PageHolder.sIsShowMenu) {
            return;
        }

        // Ignore clicks while the button is fully transparent
        if (!(a_2.a(menu.windowButton) > 0.0F)) {
            return;
        }

        // Listeners are not notified here. ThrottleCallback notifies them, so the two-second block
        // starts only when captureView invokes that callback.
        FileUtil.captureView(menu.windowButton, new ThrottleCallback(this));
    }
}
