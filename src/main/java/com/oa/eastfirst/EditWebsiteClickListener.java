/*
 * Popup-menu action that opens EditNeturlActivity to edit one saved site. It records the site as
 * the screen's currentSite and passes its title and url as extras under the keys title and url. It
 * then starts the editor for a result with request code 11, slides the editor in from the right
 * and closes the menu.
 */
package com.oa.eastfirst;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.PopupWindow;

import com.guangsu.browser.R;
import com.oa.eastfirst.domain.WebsiteInfo;
import com.oa.eastfirst.view.EditNeturlActivity;

class EditWebsiteClickListener
        implements android.view.View.OnClickListener
{

    EditWebsiteClickListener(FavoritesActivity favoritesActivity, WebsiteInfo websiteinfo, PopupWindow popupwindow)
    {
        activity = favoritesActivity;
        info = websiteinfo;
        popup = popupwindow;
    }

    @Override
    public void onClick(View view)
    {
        // The extras carry only the title and url, so the entry object itself stays reachable
        // through currentSite while the editor is open.
        activity.currentSite = info;
        Intent intent = new Intent();
        intent.setClass(activity, EditNeturlActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("title", info.getTitle());
        bundle.putString("url", info.getUrl());
        intent.putExtras(bundle);
        activity.startActivityForResult(intent, 11);
        activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        popup.dismiss();
    }

    final FavoritesActivity activity;
    final WebsiteInfo info;
    final PopupWindow popup;
}
