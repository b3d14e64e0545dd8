/*
 * Tap handler for the ad row built by WebViewAdView; a tap opens the ad's news item through the
 * home fragment's adapter.
 */
package com.oa.eastfirst.news;

import android.view.View;

import com.oa.eastfirst.MainActivity;

 class AdClickListener implements View.OnClickListener
{
    final WebViewAdView owner;

    AdClickListener(WebViewAdView webviewadview)
    {
        owner = webviewadview;
    }

    /**
     * Reads position and newsInfo when the tap happens, so it uses the values from the last
     * getView call; the owner's context must be a MainActivity for the cast to succeed.
     */
    public void onClick(View v)
    {
        ((MainActivity) owner.context).getHomeFragment().getAdapter().openNewsDetail(owner.position, owner.newsInfo);
    }
}
