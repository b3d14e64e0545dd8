/*
 * Submit button handler for the feedback screen. It reads the inputs first, and only when
 * validateInput accepts them does it show a please-wait loading dialog and call submitFeedback.
 * When validation fails it returns with no dialog.
 */
package com.oa.eastfirst;

import android.view.View;

import com.guangsu.browser.R;
import com.oa.eastfirst.ui.widget.LoadingDialog;

class FeedbackSubmitClickListener
        implements android.view.View.OnClickListener
{

    FeedbackSubmitClickListener(FeedbackActivity feedbackactivity)
    {
        activity = feedbackactivity;
    }

    @Override
    public void onClick(View view)
    {
        activity.readInputs();
        if (activity.validateInput())
        {
            // The dialog is created once, on the first valid submit, and shareDialog reuses it
            // afterwards.
            if (activity.shareDialog == null)
            {
                activity.shareDialog = LoadingDialog.create(activity);
                activity.shareDialog.setMessage(activity.getString(R.string.please_wait));
            }
            activity.shareDialog.show();
            activity.submitFeedback();
        }
    }

    final FeedbackActivity activity;
}
