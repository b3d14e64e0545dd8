// Stand-in for the Tencent X5 (TBS) SDK (not served by any registry): the answer to a page's JavaScript
// alert/confirm; the stand-in WebView backs it with android.webkit.JsResult.
package com.tencent.smtt.export.external.interfaces;

public interface JsResult {
    void confirm();

    void cancel();
}
