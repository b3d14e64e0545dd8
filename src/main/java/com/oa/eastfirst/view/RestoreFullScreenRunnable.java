/*
 * Runs three seconds after the full-screen button is tapped. It re-enters full screen and shows
 * the button again only when the "fullscreen_toggle" preference is on and PageHolder.sIsShowMenu
 * is false. In every other case the page stays out of full screen and the button stays hidden.
 */
package com.oa.eastfirst.view;

import android.view.View;

import com.oa.eastfirst.domain.PageHolder;
import com.oa.eastfirst.util.AppContextHolder;
import com.oa.eastfirst.util.PrefUtil;

class RestoreFullScreenRunnable implements Runnable {

    final FullScreenButtonClickListener owner;

    RestoreFullScreenRunnable(FullScreenButtonClickListener listener) {
        this.owner = listener;
    }

    @Override
    public void run() {
        boolean fullScreenToggle = PrefUtil.getBoolean(AppContextHolder.getContext(), "fullscreen_toggle", false);
        if (!PageHolder.sIsShowMenu && fullScreenToggle) {
            owner.panel.activity.fullScreen(true);
            owner.panel.fullScreenButton.setVisibility(View.VISIBLE);
        }
    }
}
