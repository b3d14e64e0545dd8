/*
 * Writes a page's icon bitmap into the web icon cache as a PNG, run as a background task and named
 * after the host with dots, slashes and colons turned into underscores.
 */
package com.oa.eastfirst.view;

import android.graphics.Bitmap;

import com.oa.eastfirst.util.AppConstants;
import com.cyralin.framework.util.DeviceHelper;

import java.io.IOException;

class IconSaveTask implements Runnable {
    final BrowserChromeClient chromeClient;
    final String host;
    final Bitmap icon;

    IconSaveTask(BrowserChromeClient chromeClient, String host, Bitmap icon) {
        this.chromeClient = chromeClient;
        this.host = host;
        this.icon = icon;
    }

    @Override
    public void run() {
        if (host != null) {
            String localPath = host.replace(".", "_").replace("/", "_").replace(":", "_");
            try {
                // A failed write is only printed; no file is left for this host from this task.
                DeviceHelper.saveBitmap(icon, AppConstants.webIconCacheDir + "/" + localPath + ".png");
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
