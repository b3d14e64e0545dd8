/*
 * Shares DownloadTask's table and its one-record-per-url rule; saveInfo only forwards to insert,
 * which keys on the record's own url.
 */
package com.oa.eastfirst.store;

import android.content.Context;

import com.oa.eastfirst.entity.FileInfo;

/**
 * The download records of DownloadTask, under the name the file helpers use.
 */
public class FileInfoDao extends DownloadTask {

    public FileInfoDao(Context context) {
        super(context);
    }

    /**
     * Writes the record over the one with the same url, or adds it.
     */
    public void saveInfo(FileInfo info) {
        insert(info);
    }
}
