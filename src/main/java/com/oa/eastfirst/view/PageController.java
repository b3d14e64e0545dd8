/*
 * Ties one panel's web view to its chrome client and page client, and keeps the state both read:
 * the forbidden URL prefixes, the page rules, the last title and the last progress. The
 * constructor installs both clients, so every load the web view makes passes through them. Callers
 * replace the prefix and rule lists whole with setHotWords and setRules. resetState clears the
 * title and progress before a new page, and getSaveUrl reads the current page back for saving.
 */
package com.oa.eastfirst.view;

import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.oa.eastfirst.MainActivity;
import com.oa.eastfirst.domain.SaveUrlBO;
import com.oa.eastfirst.entity.RuleItem;
import com.oa.eastfirst.settings.FontSizeManager;
import com.oa.eastfirst.util.AppContextHolder;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebView;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The panel's browser page: its BrowserChromeClient shows JavaScript dialogs, the load progress,
 * fullscreen video and file choosers (answered through MainActivity, request 1000) and saves each
 * page title to the history; the page client blocks the forbidden URLs and runs each matching
 * rule's script when its page has loaded.
 */
public class PageController extends BrowserView {
    final WebViewPanel panel;
    public final ScrollWebView webView;
    final MainActivity activity;
    private final ChromeClient chromeClient;
    /**
     * Prefixes checked by isForbidden; empty until setHotWords is called.
     */
    private List<String> hotWords = new ArrayList<String>();
    /**
     * Rules applied in onPageFinished, in list order; empty until setRules is called.
     */
    private List<RuleItem> rules = new ArrayList<RuleItem>();

    public PageController(WebViewPanel panel, ScrollWebView webView, ProgressBar progressBar, MainActivity activity) {
        super(activity, webView, progressBar);
        this.panel = panel;
        this.webView = webView;
        this.activity = activity;
        chromeClient = new ChromeClient();
        // The text zoom is set before the client is installed, so the first page already uses the
        // chosen font size.
        chromeClient.applySettings(AppContextHolder.defaultIndex);
        webView.setWebChromeClient(chromeClient);
        webView.setWebViewClient(new PageClient());
    }

    public ChromeClient getChromeClient() {
        return chromeClient;
    }

    /**
     * Before a new page: no title and no progress yet.
     */
    public void resetState() {
        title = null;
        lastProgress = 0;
        progressBar.setProgress(0);
        progressBar.setVisibility(View.VISIBLE);
    }

    /**
     * URLs that must not be loaded (any URL starting with one of them).
     */
    public void setHotWords(List<String> hotWords) {
        // Copied, so later changes to the caller's list do not change what is blocked; a null list
        // throws here.
        this.hotWords = new ArrayList<String>(hotWords);
    }

    public void setRules(List<RuleItem> rules) {
        this.rules = new ArrayList<RuleItem>(rules);
    }

    /**
     * The page shown, as title and URL; null before any page.
     */
    public SaveUrlBO getSaveUrl() {
        String url = webView.getUrl();
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        SaveUrlBO bo = new SaveUrlBO();
        bo.setUrl(url);
        // A page that has no title yet is saved under its URL.
        bo.setTitle(TextUtils.isEmpty(title) ? url : title);
        return bo;
    }

    public void resume() {
        webView.onResume();
        webView.resumeTimers();
    }

    boolean isForbidden(String url) {
        for (String forbid : hotWords) {
            // Empty prefixes are skipped because every URL starts with the empty string, so one
            // empty entry would block everything. Example: the prefix "ab" blocks "abc" but not
            // "xab".
            if (!TextUtils.isEmpty(forbid) && url != null && url.startsWith(forbid)) {
                return true;
            }
        }
        return false;
    }

    class PageClient extends WebViewClient {
        @Override
        public WebResourceResponse shouldInterceptRequest(android.webkit.WebView view, WebResourceRequest request) {
            if (isForbidden(request.getUrl().toString())) {
                // An empty text/plain body is answered for a blocked request; returning null below
                // lets the web view load the request itself.
                return new WebResourceResponse("text/plain", "utf-8", new ByteArrayInputStream(new byte[0]));
            }
            return null;
        }

        @Override
        public void onPageStarted(android.webkit.WebView view, String url, Bitmap favicon) {
            // The panel learns each new URL as soon as loading starts, before the page has
            // finished.
            panel.currentUrl = url;
        }

        @Override
        public void onPageFinished(android.webkit.WebView view, String url) {
            // Every rule whose URL prefix matches runs, in list order, so two matching rules both
            // inject their scripts. Rules with no URL or no script are skipped.
            for (RuleItem rule : rules) {
                if (url != null && !TextUtils.isEmpty(rule.getUrl()) && url.startsWith(rule.getUrl())
                        && !TextUtils.isEmpty(rule.getJsStr())) {
                    // The rule's script runs in the finished page through a javascript: URL.
                    view.loadUrl("javascript:" + rule.getJsStr());
                }
            }
        }
    }

    /**
     * The page's chrome client, with the page settings and the file chooser answer MainActivity
     * reaches through WebViewPanel.getChromeClient().
     */
    public class ChromeClient extends BrowserChromeClient {
        private android.webkit.ValueCallback<Uri[]> uploadMessageAboveL;

        ChromeClient() {
            super(PageController.this);
        }

        @Override
        public void onProgressChanged(WebView view, int progress) {
            super.onProgressChanged(view, progress);
            // Recorded after the superclass has handled the progress, so lastProgress always holds
            // the latest value the page reported.
            lastProgress = progress;
        }

        /**
         * Shows pages in the font size chosen in the settings (FontSizeManager: 0 small, 1 normal,
         * 2 big, 3 biggest); the size at defaultIndex shows them at 100 %, each step 15 % more or
         * less.
         */
        public void applySettings(int defaultIndex) {
            int index = new FontSizeManager(activity).getFontSize();
            // Example: with defaultIndex 1, the biggest size (3) gives 100 + 2 * 15 = 130, and the
            // small size (0) gives 100 - 15 = 85.
            webView.getSettings().setTextZoom(100 + (index - defaultIndex) * 15);
        }

        /**
         * The page waiting for the file chooser's answer (null when none waits).
         */
        public ValueCallback<Uri> getUploadMessage() {
            return fileCallback;
        }

        /**
         * The multi-file form of the same; the system web view's chooser reaches openFileChooser,
         * so this one stays null.
         */
        public android.webkit.ValueCallback<Uri[]> getUploadMessageAboveL() {
            return uploadMessageAboveL;
        }
    }
}
