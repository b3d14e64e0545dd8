/*
 * Popup-menu action that hands the site's title and url to DeviceHelper.share, with the favorites
 * screen as context, and then closes the menu.
 */
package com.oa.eastfirst;

import android.view.View;
import android.widget.PopupWindow;

import com.oa.eastfirst.domain.WebsiteInfo;
import com.cyralin.framework.util.DeviceHelper;

class ShareWebsiteClickListener
        implements android.view.View.OnClickListener
{

    ShareWebsiteClickListener(FavoritesActivity favoritesActivity, WebsiteInfo websiteinfo, PopupWindow popupwindow)
    {
        activity = favoritesActivity;
        info = websiteinfo;
        popup = popupwindow;
    }

    @Override
    public void onClick(View view)
    {
        DeviceHelper.share(activity, info.getTitle(), info.getUrl());
        popup.dismiss();
    }

    final FavoritesActivity activity;
    final WebsiteInfo info;
    final PopupWindow popup;
}
