/*
 * Handles the follow-up response that PagingAjaxCallback issues and reports it through the
 * parent's Callback. It calls onFinish first. It then calls onSuccess for status 200 with a body,
 * onError with DATA_NULL for 200 without a body, and onError with NETWORK_ERROR and AQuery's
 * status message for any other status.
 */
package com.oa.eastfirst.util;

import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;

class NextPageAjaxCallback extends AjaxCallback {
    final PagingAjaxCallback parent;

     NextPageAjaxCallback(PagingAjaxCallback parent) {
        this.parent = parent;
    }

    @Override
    public void callback(String url, Object object, AjaxStatus status) {
        parent.callback.onFinish(url);

        if (status.getCode() == 200) {
            if (object != null) {
                parent.callback.onSuccess(object, url);
            }
            else {
                parent.callback.onError(HttpRequests.ErrorType.DATA_NULL, null, url);
            }
        }
        else {
            parent.callback.onError(HttpRequests.ErrorType.NETWORK_ERROR,status.getMessage(),url);
        }
    }
}
