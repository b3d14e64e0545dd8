/*
 * Handles window-button clicks. It ignores them while the menu shows or the button is transparent.
 * Otherwise it passes the button to FileUtil.captureView with a ThrottleCallback that does the
 * dispatch.
 */
package com.oa.eastfirst.view;

import android.view.View;

import com.nineoldandroids.view.ViewHelper;
import com.oa.eastfirst.domain.PageHolder;
import com.oa.eastfirst.util.FileUtil;

class ThrottledClickListener implements View.OnClickListener {
    /**
     * Package-visible so ThrottleCallback and ReenableClickRunnable can reach the bar's buttons
     * and listeners.
     */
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
        if (!(ViewHelper.getAlpha(menu.windowButton) > 0.0F)) {
            return;
        }

        FileUtil.captureView(menu.windowButton, new ThrottleCallback(this));
    }
}
