/*
 * Handles the right-hand title button on the favorites screen, and acts only while that button is
 * fully opaque. FavoritesTabChangeListener dims it to 0.4 when the tab's list is empty, which
 * blocks this handler. On tab 0 it toggles the bookmark adapter's select mode and swaps the three
 * title texts to match. On tab 2 it opens the delete dialog with code 3, and on any other tab it
 * does nothing.
 */
package com.oa.eastfirst;

import android.view.View;

import com.guangsu.browser.R;

class EditModeClickListener
        implements android.view.View.OnClickListener
{

    EditModeClickListener(FavoritesActivity favoritesActivity)
    {
        activity = favoritesActivity;
    }

    @Override
    public void onClick(View view)
    {
        // 右侧按钮半透明时表示不可用
        if (com.nineoldandroids.view.ViewHelper.getAlpha(activity.rightText) == 1.0F)
            if (activity.currentTab == 0)
            {
                // No bookmark adapter has been set yet, so there is no select mode to toggle.
                if (activity.bookAdapter == null)
                    return;
                // Leaving select mode hides the select-all and delete buttons and restores the
                // delete_items label; entering it shows both and relabels this button as complete.
                if (activity.bookAdapter.isSelectMode())
                {
                    activity.leftText.setVisibility(View.INVISIBLE);
                    activity.midText.setVisibility(View.INVISIBLE);
                    activity.bookAdapter.setSelectMode(false);
                    activity.rightText.setText(R.string.delete_items);
                    return;
                } else
                {
                    activity.bookAdapter.setSelectMode(true);
                    activity.leftText.setVisibility(View.VISIBLE);
                    activity.midText.setVisibility(View.VISIBLE);
                    activity.leftText.setText(R.string.select_all);
                    activity.rightText.setText(R.string.complete);
                    activity.midText.setText(R.string.favorite_btn_delete);
                    return;
                }
            } else
            if (activity.currentTab == 2)
            {
                // The history tab has no select mode, so the button goes straight to the confirm
                // dialog with no prompt, item or site.
                activity.showDeleteDialog(null, 3, null, null);
                return;
            }
    }

    final FavoritesActivity activity;
}
