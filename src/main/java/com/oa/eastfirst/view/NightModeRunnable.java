/*
 * Switches the browser to night mode when run. It sets the global night flag, stores "night" under
 * "mode" and asks MainActivity to restyle. It then retitles and retags the menu grid child at
 * index 6 to offer day mode, mirroring DayModeRunnable so the label names the other mode.
 * owner.context must be a MainActivity for the cast to succeed.
 */
package com.oa.eastfirst.view;

import android.view.View;
import android.widget.TextView;

import com.guangsu.browser.R;
import com.oa.eastfirst.MainActivity;
import com.oa.eastfirst.application.BaseApplication;
import com.oa.eastfirst.util.PrefUtil;

class NightModeRunnable implements Runnable {
    final BrowserBottomBar owner;

    NightModeRunnable(BrowserBottomBar bottombar) {
        this.owner = bottombar;
    }

    @Override
    public void run() {
        BaseApplication.isNightMode = true;
        PrefUtil.putString(owner.context, "mode", "night");
        ((MainActivity) owner.context).changeNightMode(null);
        View v = owner.popGridView.getChildAt(6);
        if (v != null) {
            ((TextView) v.findViewById(R.id.title)).setText(owner.context
                    .getString(R.string.day_mode));
            v.setTag(R.id.title, owner.context
                    .getString(R.string.day_mode));
        }
    }
}
