// Stand-in for the Tencent X5 (TBS) SDK (not served by any registry): chrome-client types; only the
// fullscreen custom-view callback, which the stand-in WebView backs with android's.
package com.tencent.smtt.export.external.interfaces;

public interface IX5WebChromeClient {
    interface CustomViewCallback {
        void onCustomViewHidden();
    }
}
