/*
 * Tap handler for the ad's close button; it hands off to WebViewAdView.close, which removes the ad
 * and records when it was closed.
 */
package com.oa.eastfirst.news;

import android.view.View;

 class AdCloseClickListener implements View.OnClickListener
{
    final WebViewAdView owner;

    AdCloseClickListener(WebViewAdView webviewadview)
    {
        owner = webviewadview;
    }

    public void onClick(View view)
    {
        owner.close();
    }
}
