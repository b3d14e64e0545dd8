/*
 * Click listener that routes a tap on its view to the feedback screen's onBackPressed, so it acts
 * like the system back key.
 */
package com.oa.eastfirst;

import android.view.View;

class FeedbackBackClickListener
        implements android.view.View.OnClickListener
{

    FeedbackBackClickListener(FeedbackActivity feedbackactivity)
    {
        activity = feedbackactivity;
    }

    @Override
    public void onClick(View view)
    {
        activity.onBackPressed();
    }

    final FeedbackActivity activity;
}
