/*
 * Text watcher that refreshes the feedback screen's word counter after each edit, showing the
 * current length over 200.
 */
package com.oa.eastfirst;

import android.text.Editable;
import android.text.TextWatcher;

class FeedbackTextWatcher
        implements TextWatcher
{

    FeedbackTextWatcher(FeedbackActivity feedbackactivity)
    {
        activity = feedbackactivity;
    }

    @Override
    public void afterTextChanged(Editable editable)
    {
        int i = editable.length();
        // Example: 37 characters show 37/200. The number is the Editable's raw length, so 215
        // characters would show 215/200.
        activity.wordCountText.setText((new StringBuilder(String.valueOf(i))).append("/200").toString());
    }

    @Override
    public void beforeTextChanged(CharSequence charsequence, int i, int j, int k)
    {
    }

    @Override
    public void onTextChanged(CharSequence charsequence, int i, int j, int k)
    {
    }

    final FeedbackActivity activity;
}
