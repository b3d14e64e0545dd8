/*
 * Flips the full-screen setting when run. It reads "fullscreen_toggle" (default false), stores the
 * negation on the bottom bar and back into preferences, asks MainActivity to re-check full screen,
 * then refreshes the menu adapter so its entry shows the new state.
 */
package com.oa.eastfirst.view;

import com.oa.eastfirst.MainActivity;
import com.oa.eastfirst.util.AppContextHolder;
import com.oa.eastfirst.util.PrefUtil;

class FullScreenToggleRunnable implements Runnable {

    final BrowserBottomBar owner;

    FullScreenToggleRunnable(BrowserBottomBar browserBottomBar) {
        this.owner = browserBottomBar;
    }

    @Override
    public void run() {
        boolean fullScreenToggle = PrefUtil.getBoolean(AppContextHolder.getContext(), "fullscreen_toggle", false);
        owner.fullscreen = fullScreenToggle;
        owner.fullscreen = !owner.fullscreen;
        PrefUtil.putBoolean2(owner.context, "fullscreen_toggle", owner.fullscreen);
        ((MainActivity) owner.context).checkFullScreen();
        owner.menuAdapter.notifyDataSetChanged();
    }
}
