/*
 * OK button handler for the JavaScript confirm dialog; confirming the JsResult makes the page's
 * confirm() call return true.
 */
package com.oa.eastfirst.view;

import android.content.DialogInterface;

import com.tencent.smtt.export.external.interfaces.JsResult;

class JsConfirmOkListener implements DialogInterface.OnClickListener {
    final BrowserChromeClient chromeClient;
    final JsResult jsResult;

    JsConfirmOkListener(BrowserChromeClient chromeClient, JsResult jsResult) {
        this.chromeClient = chromeClient;
        this.jsResult = jsResult;
    }

    @Override
    public void onClick(DialogInterface anInterface, int which) {
        // With a null result the click does nothing.
        if(jsResult != null) {
            jsResult.confirm();
        }
    }
}
