/*
 * Click listener that sends any tap on its view to the channel manager screen's onBackPressed, so
 * the view acts like the system back key.
 */
package com.oa.eastfirst;

import android.view.View;

class ChannelBackListener
        implements android.view.View.OnClickListener
{

    ChannelBackListener(ChannelManagerActivity channelmanageractivity)
    {
        activity = channelmanageractivity;
    }

    @Override
    public void onClick(View view)
    {
        activity.onBackPressed();
    }

    final ChannelManagerActivity activity;
}
