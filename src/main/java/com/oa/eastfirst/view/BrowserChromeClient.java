/*
 * Connects the X5 web view's page events to the browser UI held by a BrowserView owner, whose
 * fields this client reads and writes directly. JavaScript alerts and confirms become CommonDialog
 * prompts whose buttons settle the page's JsResult. Fullscreen video is moved into the activity's
 * video container and back, and load progress drives the owner's progress bar. Each received title
 * is recorded through BookmarkDao, and site icons go to a per-host PNG in the web icon cache on a
 * TaskExecutor thread. Several paths cast the owner's context to Activity, and fullscreen video
 * casts it to MainActivity.
 */
package com.oa.eastfirst.view;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.guangsu.browser.R;
import com.oa.eastfirst.MainActivity;
import com.oa.eastfirst.domain.WebsiteInfo;
import com.oa.eastfirst.news.TaskExecutor;
import com.oa.eastfirst.store.BookmarkDao;
import com.oa.eastfirst.util.AppConstants;
import com.oa.eastfirst.util.CommonDialog;
import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;

import java.io.File;

class BrowserChromeClient extends WebChromeClient {
    /**
     * Container obtained from MainActivity when fullscreen starts; onHideCustomView uses it, so it
     * is only set after an earlier onShowCustomView.
     */
    private FrameLayout customViewContainer;

    /**
     * Holds the state these callbacks share and mutate: the custom view and its callback, progress
     * bar, title bar, loading view and home-host flag.
     */
    final BrowserView owner;

    BrowserChromeClient(BrowserView owner) {
        this.owner = owner;
    }

    @Override
    public boolean onJsAlert(WebView webView, String url, String message, JsResult result) {
        // Any exception while building or showing the dialog is dropped, and true is returned
        // either way, telling the web view the alert is handled here.
        try {
            new CommonDialog(owner.context)
                    .setHeading(owner.context.getString(R.string.IeConfirmDlg))
                    .setMessage3((CharSequence) message)
                    .setIcon2(R.drawable.icon_question)
                    .setConfirmButton(owner.context.getString(R.string.Confirm),
                            new JsAlertConfirmListener(this, result))
                    .setCancelButton(owner.context.getString(R.string.Cancel),
                            new JsAlertCancelListener(this, result))
                    .show();
        } catch (Exception ignored) {}
        return true;
    }

    @Override
    public boolean onJsConfirm(WebView webView, String url, String message, JsResult result) {
        // Same prompt as alerts but with the selection heading; OK confirms and Cancel cancels,
        // which sets the value the page's confirm() returns.
        new CommonDialog(owner.context)
                .setHeading(owner.context.getString(R.string.IeSelectDlg))
                .setMessage3((CharSequence) message)
                .setIcon2(R.drawable.icon_question)
                .setConfirmButton(owner.context.getString(R.string.Confirm),
                        new JsConfirmOkListener(this, result))
                .setCancelButton(owner.context.getString(R.string.Cancel),
                        new JsConfirmCancelListener(this, result))
                .show();
        return true;
    }

    @Override
    public void onShowCustomView(View view, IX5WebChromeClient.CustomViewCallback callback) {
        ((Activity)owner.context).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        owner.browserView.setVisibility(View.GONE);

        // When a custom view is already showing, the new one is declined at once through its own
        // callback instead of replacing the current one.
        if (owner.customView != null) {
            callback.onCustomViewHidden();
        } else {
            // Default display width and height in pixels size both the container and the added
            // video view, so the video fills the screen.
            int width = ((Activity)owner.context).getWindowManager().getDefaultDisplay().getWidth();
            int height = ((Activity)owner.context).getWindowManager().getDefaultDisplay().getHeight();
            customViewContainer = ((MainActivity)owner.context).getVedioView();
            customViewContainer.bringToFront();
            customViewContainer.setLayoutParams(new RelativeLayout.LayoutParams(width, height));
            customViewContainer.addView(view, new ViewGroup.LayoutParams(width, height));
            // Kept on the owner so onHideCustomView can detach this exact view and notify this
            // callback.
            owner.customView = view;
            owner.customViewCallback = callback;
            customViewContainer.setVisibility(View.VISIBLE);
            owner.browserView.setVideoFullScreen(owner.context, true);
        }
    }

    @Override
    public void onHideCustomView() {
        // With no custom view showing, a hide request does nothing; otherwise the steps undo
        // onShowCustomView and restore portrait.
        if (owner.customView != null) {
            ((Activity)owner.context).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            owner.customView.setVisibility(View.GONE);
            customViewContainer.removeView(owner.customView);
            owner.customView = null;
            customViewContainer.setVisibility(View.GONE);
            owner.customViewCallback.onCustomViewHidden();
            owner.browserView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onProgressChanged(WebView webView, int progress) {
        // The bar shows the new value only when the previous or new progress is above 90;
        // otherwise it shows owner.lastProgress. For example, lastProgress 40 and progress 60 set
        // 40 with progressHigh false, while lastProgress 40 and progress 95 set 95 with
        // progressHigh true.
        if (owner.lastProgress > 90 || progress > 90) {
            owner.progressHigh = true;
            owner.progressBar.setProgress(progress);
        } else {
            owner.progressHigh = false;
            owner.progressBar.setProgress(owner.lastProgress);
        }
        // The bar hides at 100 and becomes visible again on any later value below 100, such as the
        // start of the next load.
        if (progress == 100) {
            owner.progressBar.setVisibility(View.INVISIBLE);
        } else if (owner.progressBar.getVisibility() != View.VISIBLE) {
            owner.progressBar.setVisibility(View.VISIBLE);
        }
        // Controls are hidden on every progress update, including the final one at 100.
        owner.setControlsVisible(false);
        super.onProgressChanged(webView, progress);
    }

    @Override
    public void openFileChooser(ValueCallback<Uri> callback, String acceptType, String capture) {
        // The callback is stored on the owner before the chooser starts; the activity result for
        // this pick carries request code 1000.
        owner.setFileCallback(callback);
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        // Every MIME type is offered; acceptType and capture play no part in the request.
        intent.setType("*/*");
        ((Activity)owner.context).startActivityForResult(
                Intent.createChooser(intent, "choose files"), 1000);
    }

    @Override
    public View getVideoLoadingProgressView() {
        // The loading view is inflated once and the same instance is returned for every later
        // video.
        if (owner.loadingView == null) {
            LayoutInflater inflater = LayoutInflater.from(owner.context);
            owner.loadingView = inflater.inflate(R.layout.layout_progress, null);
        }
        return owner.loadingView;
    }

    @Override
    public void onReceivedTitle(WebView webView, String title) {
        super.onReceivedTitle(webView, title);

        // Each title received becomes a new record holding the title, the current page URL and the
        // current time in milliseconds as a decimal string.
        WebsiteInfo info = new WebsiteInfo();
        info.setTitle(title);
        long currentTimeMillis = System.currentTimeMillis();
        info.setTime(currentTimeMillis + "");
        String urlStr = webView.getUrl();
        info.setUrl(urlStr);
        BookmarkDao dao = new BookmarkDao(owner.context, false);
        dao.save(info);
        owner.title = title;
        if(owner.titleBar != null) {
            owner.titleBar.updateTitle(owner.title);
        }
    }

    @Override
    public boolean onCreateWindow(WebView webView, boolean isDialog, boolean isUserGesture, Message resultMsg) {
        // Defers entirely to the base class; no new window or tab is opened here.
        return super.onCreateWindow(webView, isDialog, isUserGesture, resultMsg);
    }

    @Override
    public void onReceivedIcon(WebView view, Bitmap icon) {
        super.onReceivedIcon(view, icon);
        // An icon for a view with no URL is neither saved nor checked against the home host.
        if(view == null || view.getUrl() == null) {
            return;
        }
        Uri uri = Uri.parse(view.getUrl());
        String host = uri.getHost();

        if(host != null) {
            // The bitmap is written off the calling thread; a null host skips the write but still
            // reaches the home-host check below.
            TaskExecutor.getInstance().execute(new IconSaveTask(this, host, icon));
        }

        // homeHostPending is cleared only when an icon arrives for a host equal to owner.homeHost.
        if(owner.homeHostPending && owner.homeHost != null && owner.homeHost.equals(host)) {
            owner.homeHostPending = false;
        }
    }

    @Override
    public void onReceivedTouchIconUrl(WebView webView, String url, boolean precomposed) {
        super.onReceivedTouchIconUrl(webView, url, precomposed);
        String pageUrl = webView.getUrl();
        if(pageUrl == null) {
            return;
        }
        Uri uri = Uri.parse(pageUrl);
        String host = uri.getHost();
        if(host == null) {
            return;
        }
        // Icons are cached per host, with separators replaced to form a file name
        String localPath = host.replace(".", "_").replace("/", "_").replace(":", "_");
        String filename = AppConstants.webIconCacheDir + "/" + localPath + ".png";
        File imgFile = new File(filename);
        // The download runs only when no file exists for the host, so an icon already saved by
        // onReceivedIcon for that host means no touch icon is fetched.
        if(!imgFile.exists()) {
            TaskExecutor.getInstance().execute(new TouchIconDownloadTask(this, url, localPath));
        }
    }
}
