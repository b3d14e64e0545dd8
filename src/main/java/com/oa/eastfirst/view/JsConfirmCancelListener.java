/*
 * Cancel button handler for the JavaScript confirm dialog; cancelling the JsResult makes the
 * page's confirm() call return false.
 */
package com.oa.eastfirst.view;

import android.content.DialogInterface;

import com.tencent.smtt.export.external.interfaces.JsResult;

class JsConfirmCancelListener implements DialogInterface.OnClickListener {
    final BrowserChromeClient chromeClient;
    final JsResult jsResult;

    JsConfirmCancelListener(BrowserChromeClient chromeClient, JsResult jsResult) {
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
