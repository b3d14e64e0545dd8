/*
 * Cancel button handler for the JavaScript alert dialog; it settles the page's waiting alert
 * through its JsResult.
 */
package com.oa.eastfirst.view;

import android.content.DialogInterface;

import com.tencent.smtt.export.external.interfaces.JsResult;

class JsAlertCancelListener implements DialogInterface.OnClickListener {
    final BrowserChromeClient chromeClient;
    final JsResult jsResult;

    JsAlertCancelListener(BrowserChromeClient chromeClient, JsResult jsResult) {
        this.chromeClient = chromeClient;
        this.jsResult = jsResult;
    }

    @Override
    public void onClick(DialogInterface anInterface, int which) {
        // With a null result the click does nothing.
        if(jsResult != null) {
            jsResult.cancel();
        }
    }
}
