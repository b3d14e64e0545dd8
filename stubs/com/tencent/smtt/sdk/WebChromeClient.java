// Stand-in for the Tencent X5 (TBS) SDK (not served by any registry): the page-event client an app
// subclasses. The stand-in WebView adapts it to an android.webkit.WebChromeClient, so overrides are called
// for the system WebView's events. The defaults do what the system WebView does with no client.
package com.tencent.smtt.sdk;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Message;
import android.view.View;

import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;
import com.tencent.smtt.export.external.interfaces.JsResult;

/**
 * Fewer callbacks than the X5 client has: onJsPrompt, onConsoleMessage, onShowFileChooser and
 * others are absent, so WebView's adapter leaves those events to the system WebView's defaults.
 */
public class WebChromeClient {
    public WebChromeClient() {
    }

    /** Return true when the alert is handled here; false lets the WebView show its own dialog. */
    public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        return false;
    }

    public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
        return false;
    }

    public void onShowCustomView(View view, IX5WebChromeClient.CustomViewCallback callback) {
    }

    public void onHideCustomView() {
    }

    public void onProgressChanged(WebView view, int newProgress) {
    }

    public void onReceivedTitle(WebView view, String title) {
    }

    public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
        return false;
    }

    public void onReceivedIcon(WebView view, Bitmap icon) {
    }

    public void onReceivedTouchIconUrl(WebView view, String url, boolean precomposed) {
    }

    /** The default picks nothing: the callback gets null at once. */
    public void openFileChooser(ValueCallback<Uri> uploadFile, String acceptType, String capture) {
        uploadFile.onReceiveValue(null);
    }

    public View getVideoLoadingProgressView() {
        return null;
    }
}
