/*
 * Keeps the favorites title bar in step with the selected tab. It stores the tab index in
 * currentTab, which EditModeClickListener reads. It then sets the right button's label, visibility
 * and alpha, and shows or hides the left and middle buttons. A right button dimmed to 0.4 is
 * ignored by EditModeClickListener, so dimming is how an empty list turns off editing or clearing.
 */
package com.oa.eastfirst;

import android.view.View;
import com.guangsu.browser.R;
import com.oa.eastfirst.ui.widget.TabScrollView;

class FavoritesTabChangeListener
        implements TabScrollView.OnTabChangeListener {

    FavoritesTabChangeListener(FavoritesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTabSelected(int tab) {
        activity.currentTab = tab;

        if (tab == 0) {
            activity.rightText.setVisibility(View.VISIBLE);
            // Tab 0 with no bookmarks keeps the delete label but dims it and hides the side
            // buttons, even if the adapter is still in select mode.
            if (activity.websiteInfos == null || activity.websiteInfos.size() == 0) {
                activity.rightText.setText(R.string.delete_items);
                com.nineoldandroids.view.ViewHelper.setAlpha(activity.rightText, 0.4F);
                activity.midText.setVisibility(View.INVISIBLE);
                activity.leftText.setVisibility(View.INVISIBLE);
                return;
            }
            // Select mode survives tab switches, so coming back to tab 0 restores the complete
            // label and both side buttons.
            if (activity.bookAdapter != null && activity.bookAdapter.isSelectMode()) {
                com.nineoldandroids.view.ViewHelper.setAlpha(activity.rightText, 1.0F);
                activity.midText.setVisibility(View.VISIBLE);
                activity.leftText.setVisibility(View.VISIBLE);
                activity.rightText.setText(R.string.complete);
                return;
            } else {
                com.nineoldandroids.view.ViewHelper.setAlpha(activity.rightText, 1.0F);
                activity.midText.setVisibility(View.INVISIBLE);
                activity.leftText.setVisibility(View.INVISIBLE);
                activity.rightText.setText(R.string.delete_items);
                return;
            }
        }
        // Tab 1 has no title-bar actions, so all three buttons are hidden.
        if (tab == 1) {
            activity.rightText.setVisibility(View.INVISIBLE);
            activity.midText.setVisibility(View.INVISIBLE);
            activity.leftText.setVisibility(View.INVISIBLE);
            return;
        }
        // Every other index, 2 included, is treated as the history tab, which shows a clear
        // button.
        activity.rightText.setText(R.string.clear);
        activity.rightText.setVisibility(View.VISIBLE);
        activity.midText.setVisibility(View.INVISIBLE);
        activity.leftText.setVisibility(View.INVISIBLE);
        // Clearing is enabled only when websitesList holds at least one group, and a group with no
        // entries still counts; a null or empty list dims the button to 0.4.
        if (activity.websitesList != null && activity.websitesList.size() != 0) {
            com.nineoldandroids.view.ViewHelper.setAlpha(activity.rightText, 1.0F);
            return;
        } else {
            com.nineoldandroids.view.ViewHelper.setAlpha(activity.rightText, 0.4F);
            return;
        }
    }

    final FavoritesActivity activity;
}
