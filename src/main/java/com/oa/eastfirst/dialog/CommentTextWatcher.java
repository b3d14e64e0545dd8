/*
 * Keeps the CommentDialog's character counter and post-button colour in step with the trimmed
 * length of the comment text after each change.
 */
package com.oa.eastfirst.dialog;

import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;

import com.guangsu.browser.R;
import com.oa.eastfirst.application.BaseApplication;
import com.oa.eastfirst.util.ToastUtil;

class CommentTextWatcher implements TextWatcher {

    final CommentDialog owner;

    CommentTextWatcher(CommentDialog owner) {
        this.owner = owner;
    }

    /**
     * Measures the edit's current text rather than the changed segment. A toast appears on every
     * change while 400 or more characters remain after trimming. The post colour is an accent once
     * there is text and grey in either mode when empty. For example, "  ab  " shows "2/400" with
     * the accent colour.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

        int length = owner.commentEdit.getText().toString().trim().length();
        if (length >= 400) {
            ToastUtil.showToast(owner.context, R.string.comment_large_error);
        }
        if (length > 0) {
            if (BaseApplication.isNightMode) {
                owner.postView.setTextColor(Color.parseColor("#55aaec"));
            } else {
                owner.postView.setTextColor(Color.parseColor("#f44b50"));
            }
        } else {
            if (BaseApplication.isNightMode) {
                owner.postView.setTextColor(Color.parseColor("#888888"));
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
