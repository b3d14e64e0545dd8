/*
 * Switches the browser to day mode when run. It stores "day" under the "mode" preference, clears
 * the global night flag and asks MainActivity to restyle. It then relabels the bottom bar's menu
 * grid child at index 6, setting its title and tag together so the item offers night mode next.
 * owner.context must be a MainActivity for the cast to succeed.
 */
package com.oa.eastfirst.view;

import android.view.View;
import android.widget.TextView;

import com.guangsu.browser.R;
import com.oa.eastfirst.MainActivity;
import com.oa.eastfirst.application.BaseApplication;
import com.oa.eastfirst.util.PrefUtil;

class DayModeRunnable implements Runnable {
    final BrowserBottomBar owner;

    DayModeRunnable(BrowserBottomBar bottombar) {
        this.owner = bottombar;
    }

    @Override
    public void run() {
        PrefUtil.putString(owner.context, "mode", "day");
        BaseApplication.isNightMode = false;
        ((MainActivity) owner.context).changeDayMode(null);
        View v = owner.popGridView.getChildAt(6);
        if (v != null) {
            ((TextView) v.findViewById(R.id.title)).setText(owner.context
                    .getString(R.string.night_mode));
            v.setTag(R.id.title, owner.context
                    .getString(R.string.night_mode));
        }
    }
}
