/*
 * Uses only a successful, non-null XML response, parsing it into the controller's hotKeywords
 * list. Start, finish and error are ignored, so a failed request leaves the list unchanged.
 */
package com.oa.eastfirst.view.search;

import com.androidquery.util.XmlDom;
import com.oa.eastfirst.util.HttpRequests;

class HotKeywordCallback implements
        HttpRequests.Callback<XmlDom> {
    final SearchHistoryController controller;

    HotKeywordCallback(SearchHistoryController controller) {
        super();
        this.controller = controller;
    }

    @Override
    public void onStart(String url) {
    }

    @Override
    public void onFinish(String url) {

    }

    @Override
    public void onSuccess(XmlDom xml, String url) {
        if (xml != null)
            controller.parseHotKeywords(xml, controller.hotKeywords);
    }

    @Override
    public void onError(HttpRequests.ErrorType errorType, String errorMessage, String url) {
    }
}
