// Stand-in for the Tencent X5 (TBS) SDK (not served by any registry): extra controls of the X5 core. The
// stand-in renders with the system WebView, which has no X5 core, so WebView.getX5WebViewExtension()
// returns null.
package com.tencent.smtt.export.external.extension.interfaces;

public interface IX5WebViewExtension {
    void active();

    void onResumeActiveDomObject();
}
