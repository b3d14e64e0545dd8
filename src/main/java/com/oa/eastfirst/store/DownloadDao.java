/*
 * Adds nothing to DownloadTask; each instance opens browser.db through its own helper.
 */
package com.oa.eastfirst.store;

import android.content.Context;

/**
 * The download records of DownloadTask, under the name the download list uses (save(url, info)).
 */
public class DownloadDao extends DownloadTask {

    public DownloadDao(Context context) {
        super(context);
    }
}
