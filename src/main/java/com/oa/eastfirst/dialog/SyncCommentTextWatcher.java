/*
 * Keeps the SyncCommentDialog's counter and post-button colour in step with the trimmed length of
 * the comment after each change.
 */
package com.oa.eastfirst.dialog;

import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;

import com.guangsu.browser.R;
import com.miraria.mobiletool.ToastUtil;
import com.oa.eastfirst.application.BaseApplication;

class SyncCommentTextWatcher implements TextWatcher {
    final SyncCommentDialog owner;

    SyncCommentTextWatcher(SyncCommentDialog owner) {
        this.owner = owner;
    }

    /**
     * Reads the whole edit text and trims it, so surrounding spaces are not counted: "  abc "
     * shows "3/400". A long toast is shown on every change at 400 or more. The post colour turns
     * to an accent once there is text. When empty it is a dim blue in night mode and grey in day
     * mode.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

        int length = owner.commentEdit.getText().toString().trim().length();
        if (length >= 400) {
            ToastUtil.showLongToast(R.string.comment_large_error);

        }
        if (length > 0) {
            if (BaseApplication.isNightMode) {
                owner.postView.setTextColor(Color.parseColor("#55aaec"));
            } else {
                owner.postView.setTextColor(Color.parseColor("#f44b50"));
            }
        } else {
            if (BaseApplication.isNightMode) {
                owner.postView.setTextColor(Color.parseColor("#4889BB"));
            } else {
                owner.postView.setTextColor(Color.parseColor("#888888"));
            }
        }

        owner.countView.setText(length + "/400");
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

}
