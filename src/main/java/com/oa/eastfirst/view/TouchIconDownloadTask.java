/*
 * Downloads a page's touch icon into the web icon cache as a background task, using the owner's
 * context for the download.
 */
package com.oa.eastfirst.view;

import com.oa.eastfirst.util.AppConstants;
import com.oa.eastfirst.util.ImageLoader;

class TouchIconDownloadTask implements Runnable {
    final BrowserChromeClient chromeClient;

    final String iconUrl;
    final String fileName;

    TouchIconDownloadTask(BrowserChromeClient chromeClient, String iconUrl, String fileName) {
        this.chromeClient = chromeClient;
        this.iconUrl = iconUrl;
        this.fileName = fileName;
    }

    @Override
    public void run() {
        // fileName is the host with separators already replaced and no extension, so the saved
        // file matches the name IconSaveTask uses.
        ImageLoader.download(iconUrl, chromeClient.owner.context, AppConstants.webIconCacheDir + "/" + fileName + ".png");
    }
}
