/*
 * Routes a single AQuery response to HttpRequests.Callback. onFinish comes first. onSuccess
 * follows for status 200 with a body, or for status -103 even when the body is null. onError with
 * DATA_NULL covers every other case.
 */
package com.oa.eastfirst.util;

import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;

final class SimpleAjaxCallback extends AjaxCallback {
    final HttpRequests.Callback callback;

     SimpleAjaxCallback(HttpRequests.Callback callback) {
        this.callback = callback;
    }

    @Override
    public void callback(String url, Object object, AjaxStatus status) {
        super.callback(url, object, status);


        callback.onFinish(url);

        // Callers' onSuccess must accept a null result, which can only arrive with status -103.
        if (status.getCode() == 200 || status.getCode() == -103) {
            if (object != null) {
                callback.onSuccess(object, url);
            }
            else {
                if (status.getCode() == -103){
                    callback.onSuccess(object, url);
                }
                else {
                    callback.onError(HttpRequests.ErrorType.DATA_NULL, null, url);
                }

            }
        }
        else {
            callback.onError(HttpRequests.ErrorType.DATA_NULL, null, url);
        }
    }
}
