// Stand-in for the Tencent X5 (TBS) SDK (not served by any registry): the X5 web view, rendered here by the
// system android.webkit.WebView it extends. setWebChromeClient and setDownloadListener take the X5 types
// and adapt them to the android.webkit ones, so the app's overrides are called for real page events
// (a file chooser request reaches openFileChooser). There is no X5 core, so getX5WebViewExtension() is null
// and setVideoFullScreen (X5's own video mode) has nothing to switch.
package com.tencent.smtt.sdk;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;

import com.tencent.smtt.export.external.extension.interfaces.IX5WebViewExtension;
import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;
import com.tencent.smtt.export.external.interfaces.JsResult;

/**
 * X5's WebView is a FrameLayout around its core, but this one is the system WebView itself, so
 * inherited calls such as getSettings return android.webkit types rather than X5's.
 */
public class WebView extends android.webkit.WebView {
    public WebView(Context context) {
        super(context);
    }

    public WebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public IX5WebViewExtension getX5WebViewExtension() {
        return null;
    }

    /**
     * X5 plays a page's video in its own fullscreen mode when this is on. The system WebView has no
     * such mode: its fullscreen video comes only through WebChromeClient.onShowCustomView, which
     * the adapter below forwards, so there is nothing to switch here.
     */
    public void setVideoFullScreen(Context context, boolean fullScreen) {
    }

    public void setWebChromeClient(WebChromeClient client) {
        super.setWebChromeClient(client == null ? null : new ChromeClientAdapter(this, client));
    }

    public void setDownloadListener(final DownloadListener listener) {
        if (listener == null) {
            super.setDownloadListener(null);
            return;
        }
        super.setDownloadListener(new android.webkit.DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                listener.onDownloadStart(url, userAgent, contentDisposition, mimetype, contentLength);
            }
        });
    }

    private static JsResult wrap(final android.webkit.JsResult result) {
        return new JsResult() {
            @Override
            public void confirm() {
                result.confirm();
            }

            @Override
            public void cancel() {
                result.cancel();
            }
        };
    }

    /** Forwards the system WebView's chrome events to an X5 WebChromeClient. */
    private static final class ChromeClientAdapter extends android.webkit.WebChromeClient {
        private final WebView webView;
        private final WebChromeClient client;

        ChromeClientAdapter(WebView webView, WebChromeClient client) {
            this.webView = webView;
            this.client = client;
        }

        @Override
        public boolean onJsAlert(android.webkit.WebView view, String url, String message, android.webkit.JsResult result) {
            return client.onJsAlert(webView, url, message, wrap(result));
        }

        @Override
        public boolean onJsConfirm(android.webkit.WebView view, String url, String message, android.webkit.JsResult result) {
            return client.onJsConfirm(webView, url, message, wrap(result));
        }

        @Override
        public void onShowCustomView(View view, final CustomViewCallback callback) {
            client.onShowCustomView(view, new IX5WebChromeClient.CustomViewCallback() {
                @Override
                public void onCustomViewHidden() {
                    callback.onCustomViewHidden();
                }
            });
        }

        @Override
        public void onHideCustomView() {
            client.onHideCustomView();
        }

        @Override
        public void onProgressChanged(android.webkit.WebView view, int newProgress) {
            client.onProgressChanged(webView, newProgress);
        }

        @Override
        public void onReceivedTitle(android.webkit.WebView view, String title) {
            client.onReceivedTitle(webView, title);
        }

        @Override
        public boolean onCreateWindow(android.webkit.WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
            return client.onCreateWindow(webView, isDialog, isUserGesture, resultMsg);
        }

        @Override
        public void onReceivedIcon(android.webkit.WebView view, Bitmap icon) {
            client.onReceivedIcon(webView, icon);
        }

        @Override
        public void onReceivedTouchIconUrl(android.webkit.WebView view, String url, boolean precomposed) {
            client.onReceivedTouchIconUrl(webView, url, precomposed);
        }

        /** The system WebView asks here for <input type=file>; the X5 client answers one Uri. */
        @Override
        public boolean onShowFileChooser(android.webkit.WebView view, final android.webkit.ValueCallback<Uri[]> filePathCallback,
                                         FileChooserParams params) {
            String acceptType = "";
            String[] types = params == null ? null : params.getAcceptTypes();
            if (types != null) {
                StringBuilder sb = new StringBuilder();
                for (String t : types) {
                    if (t != null && t.length() > 0) {
                        if (sb.length() > 0) {
                            sb.append(',');
                        }
                        sb.append(t);
                    }
                }
                acceptType = sb.toString();
            }
            String capture = params != null && params.isCaptureEnabled() ? "*" : "";
            client.openFileChooser(new ValueCallback<Uri>() {
                @Override
                public void onReceiveValue(Uri value) {
                    // At most one Uri reaches the page, even for a multiple-selection input,
                    // because the X5 client's openFileChooser answers a single Uri; the SDK also
                    // offers onShowFileChooser with a Uri array.
                    filePathCallback.onReceiveValue(value == null ? null : new Uri[]{value});
                }
            }, acceptType, capture);
            // Always claims the request, so the system WebView shows no chooser of its own, and
            // the input waits until the client's openFileChooser calls back; the default calls
            // back at once with null.
            return true;
        }

        @Override
        public View getVideoLoadingProgressView() {
            return client.getVideoLoadingProgressView();
        }
    }
}
