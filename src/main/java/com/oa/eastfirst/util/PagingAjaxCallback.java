/*
 * Handles the first response of ajaxPagedRequest. When paged is set, it also sends another request
 * for the URL it received through NextPageAjaxCallback, using the stored AQuery, result type and
 * params in the same way as the first request.
 */
package com.oa.eastfirst.util;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;

final class PagingAjaxCallback extends AjaxCallback {
    final HttpRequests.Callback callback;
    final boolean paged;
    final boolean appendParams;
    final AQuery query;
    final Class type;
    // the request's params; AjaxCallback keeps its own copy private
    final java.util.Map<String, ?> params;

    PagingAjaxCallback(HttpRequests.Callback callback, boolean paged, boolean appendParams, AQuery query, Class type, java.util.Map<String, ?> params) {
         this.params = params;
         this.callback = callback;
         this.paged = paged;
         this.appendParams = appendParams;
         this.query = query;
         this.type = type;
    }

    @Override
    public void callback(String url, Object object, AjaxStatus status) {
        super.callback(url, object, status);
        callback.onFinish(url);

        // Without paging, any non-200 status or missing body is reported as DATA_NULL, never as
        // NETWORK_ERROR.
        if (!paged) {
            if (status.getCode() == 200 && object != null) {
                callback.onSuccess(object, url);
            }
            else {
                callback.onError(HttpRequests.ErrorType.DATA_NULL, null, url);
            }
        }
        else {

            // In paged mode a failed first response is not reported at all, and the follow-up is
            // sent whether or not this response succeeded. onError can then only come from
            // NextPageAjaxCallback. The caller receives onFinish twice per paged request.
            if (status.getCode() == 200 && object != null) {
                callback.onSuccess(object, url);
            }

            NextPageAjaxCallback ajaxCallback = new NextPageAjaxCallback(this);


            // appendParams carries pageParam from ajaxPagedRequest: false puts params in the query
            // string, true hands the map to AQuery.
            if (!appendParams) {
                if (params != null) {
                    query.ajax(HttpRequests.appendQueryParams(url, params), type, -1, ajaxCallback);
                } else {
                    query.ajax(url, type, -1, ajaxCallback);
                }
            } else {
                if (params != null) {
                    query.ajax(url, (java.util.Map<String, ?>) params, type, ajaxCallback);
                } else {
                    query.ajax(url, type, -1, ajaxCallback);
                }
            }
        }
    }
}
