/*
 * ValueCallback that casts each received value to String and passes it to handleResult, whose body
 * does nothing with it.
 */
package com.oa.eastfirst.message;

import android.webkit.ValueCallback;

class JsResultCallback implements ValueCallback {

    final JavaScriptHelper owner;

    JsResultCallback(JavaScriptHelper s) {
        this.owner = s;
    }

    public void onReceiveValue(Object obj) {
        handleResult((String) obj);
    }

    public void handleResult(String obj) {
    }
}
