/*
 * Focus-change listener that keeps a reference to the feedback screen; its callback takes no
 * action on either a focus gain or a focus loss.
 */
package com.oa.eastfirst;

import android.annotation.SuppressLint;
import android.view.View;

class FeedbackFocusListener
        implements android.view.View.OnFocusChangeListener
{

    FeedbackFocusListener(FeedbackActivity feedbackactivity)
    {
        activity = feedbackactivity;
    }

    @Override
    @SuppressLint("NewApi")
    public void onFocusChange(View view, boolean flag)
    {
    }

    final FeedbackActivity activity;
}
