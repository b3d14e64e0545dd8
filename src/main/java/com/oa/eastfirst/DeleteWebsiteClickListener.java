/*
 * Popup-menu action that asks the favorites screen to confirm deleting one site entry, then closes
 * the menu. The type fixed at construction picks the wording and the code. Type 0 uses the
 * delete_book prompt with code 0, and any other type uses the delete_history prompt with code 2.
 * Both prompts end with a colon, the site title and a question mark.
 */
package com.oa.eastfirst;

import android.view.View;
import android.widget.PopupWindow;

import com.guangsu.browser.R;
import com.oa.eastfirst.domain.WebsiteInfo;

class DeleteWebsiteClickListener
        implements android.view.View.OnClickListener
{

    DeleteWebsiteClickListener(FavoritesActivity favoritesActivity, int i, WebsiteInfo websiteinfo, PopupWindow popupwindow)
    {
        activity = favoritesActivity;
        type = i;
        info = websiteinfo;
        popup = popupwindow;
    }

    @Override
    public void onClick(View view)
    {
        // Any type other than 0, not just 2, falls through to the history wording and code.
        if (type == 0)
        {
            activity.showDeleteDialog((new StringBuilder(String.valueOf(activity.getString(R.string.delete_book)))).append(":").append(info.getTitle()).append("?").toString(), 0, null, info);
        } else
        {
            activity.showDeleteDialog((new StringBuilder(String.valueOf(activity.getString(R.string.delete_history)))).append(":").append(info.getTitle()).append("?").toString(), 2, null, info);
        }
        popup.dismiss();
    }

    final FavoritesActivity activity;
    final WebsiteInfo info;
    final PopupWindow popup;
    final int type;
}
