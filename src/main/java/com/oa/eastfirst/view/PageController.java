package com.oa.eastfirst.view;

import android.content.Intent;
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
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Drives the panel's web view: shows the load progress, keeps the page title, blocks the
 * forbidden URLs, runs each matching rule's script when its page has loaded, and answers file
 * choosers through MainActivity (request 1000).
 */
public class PageController {
    final WebViewPanel panel;
    public final ScrollWebView webView;
    final ProgressBar progressBar;
    final MainActivity activity;
    private final ChromeClient chromeClient = new ChromeClient();
    private List<String> hotWords = new ArrayList<String>();
    private List<RuleItem> rules = new ArrayList<RuleItem>();
    private String title;

    public PageController(WebViewPanel panel, ScrollWebView webView, ProgressBar progressBar, MainActivity activity) {
        this.panel = panel;
        this.webView = webView;
        this.progressBar = progressBar;
        this.activity = activity;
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
        progressBar.setProgress(0);
        progressBar.setVisibility(View.VISIBLE);
    }

    /**
     * URLs that must not be loaded (any URL starting with one of them).
     */
    public void setHotWords(List<String> hotWords) {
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
        bo.setTitle(TextUtils.isEmpty(title) ? url : title);
        return bo;
    }

    public void resume() {
        webView.onResume();
        webView.resumeTimers();
    }

    boolean isForbidden(String url) {
        for (String forbid : hotWords) {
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
                return new WebResourceResponse("text/plain", "utf-8", new ByteArrayInputStream(new byte[0]));
            }
            return null;
        }

        @Override
        public void onPageStarted(android.webkit.WebView view, String url, Bitmap favicon) {
            panel.currentUrl = url;
        }

        @Override
        public void onPageFinished(android.webkit.WebView view, String url) {
            for (RuleItem rule : rules) {
                if (url != null && !TextUtils.isEmpty(rule.getUrl()) && url.startsWith(rule.getUrl())
                        && !TextUtils.isEmpty(rule.getJsStr())) {
                    view.loadUrl("javascript:" + rule.getJsStr());
                }
            }
        }
    }

    /**
     * Page events of the web view, and the page settings MainActivity applies.
     */
    public class ChromeClient extends WebChromeClient {
        private ValueCallback<Uri> uploadMessage;
        private android.webkit.ValueCallback<Uri[]> uploadMessageAboveL;

        @Override
        public void onProgressChanged(WebView view, int progress) {
            progressBar.setProgress(progress);
            progressBar.setVisibility(progress >= 100 ? View.INVISIBLE : View.VISIBLE);
        }

        @Override
        public void onReceivedTitle(WebView view, String pageTitle) {
            title = pageTitle;
        }

        @Override
        public void openFileChooser(ValueCallback<Uri> callback, String acceptType, String capture) {
            uploadMessage = callback;
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.setType(TextUtils.isEmpty(acceptType) ? "*/*" : acceptType);
            activity.startActivityForResult(Intent.createChooser(intent, null), 1000);
        }

        /**
         * The font size index of the settings: 0 small, 1 normal, 2 big, 3 biggest.
         */
        public void applySettings(int textSizeIndex) {
            webView.getSettings().setTextZoom(100 + (textSizeIndex - 1) * 15);
        }

        /**
         * The page waiting for the file chooser's answer (null when none waits).
         */
        public ValueCallback<Uri> getUploadMessage() {
            return uploadMessage;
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
