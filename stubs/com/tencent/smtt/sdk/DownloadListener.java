// Stand-in for the Tencent X5 (TBS) SDK (not served by any registry): told when a page link is a download;
// the stand-in WebView forwards android.webkit download events to it.
package com.tencent.smtt.sdk;

public interface DownloadListener {
    void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength);
}
