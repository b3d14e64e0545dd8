/*
 * Reads and writes the fileinfo table of browser.db, one FileInfo per row. save updates the row
 * whose url matches and inserts only when none matched, which keeps one record per url;
 * DownloadDao and FileInfoDao reach the same table under other names. Each method opens and closes
 * its own helper, and failures are printed and swallowed.
 */
package com.oa.eastfirst.store;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.oa.eastfirst.entity.FileInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The download manager's records, one FileInfo a url. This is not util.DownloadTask, which does
 * the HTTP download.
 */
public class DownloadTask {
    /**
     * Each instance has its own helper on the shared file, so the synchronized methods guard only
     * this instance.
     */
    private final DatabaseHelper dbHelper;

    public DownloadTask(Context context) {
        dbHelper = new DatabaseHelper(context);
    }

    /**
     * In the order the records were first written.
     */
    public synchronized List<FileInfo> loadAll() {
        List<FileInfo> list = new ArrayList<FileInfo>();
        try {
            // Ordering by id keeps first-write order, because save updates a row in place instead
            // of adding one.
            Cursor c = dbHelper.getWritableDatabase().query(DatabaseHelper.TABLE_FILEINFO,
                    new String[]{"url", "path", "name", "size", "status", "current_size",
                            "total_size", "progress"}, null, null, null, null, "id");
            while (c.moveToNext()) {
                FileInfo info = new FileInfo();
                info.setUrl(c.getString(0));
                info.setPath(c.getString(1));
                info.setName(c.getString(2));
                info.setSize(c.getString(3));
                info.setStatus(c.getString(4));
                info.setCurrentSize(c.getString(5));
                info.setTotalSize(c.getString(6));
                // progress is read as an int; the other fields come back as the stored strings, or
                // null where none was stored.
                info.setProgress(c.getInt(7));
                list.add(info);
            }
            c.close();
            dbHelper.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Writes the record over the one with the same url, or adds it when there is none.
     */
    public void insert(FileInfo info) {
        // The record's own url is the key, so a record with a null url is always added as a new
        // row.
        if (info != null) {
            save(info.getUrl(), info);
        }
    }

    /**
     * Writes the record over the one stored for url, or adds it.
     */
    public synchronized void save(String url, FileInfo info) {
        try {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            ContentValues values = new ContentValues();
            // The url column is rewritten too, so a row found under the url argument takes the url
            // the FileInfo holds.
            values.put("url", info.getUrl());
            values.put("path", info.getPath());
            values.put("name", info.getName());
            values.put("size", info.getSize());
            values.put("status", info.getStatus());
            values.put("current_size", info.getCurrentSize());
            values.put("total_size", info.getTotalSize());
            values.put("progress", info.getProgress());
            // update returns the number of rows changed; 0 means no row had this url, or the url
            // was null, and only then is a row inserted. Saving twice for one url therefore
            // updates the first row on the second call.
            int updated = url == null ? 0
                    : db.update(DatabaseHelper.TABLE_FILEINFO, values, "url=?", new String[]{url});
            if (updated == 0) {
                db.insert(DatabaseHelper.TABLE_FILEINFO, null, values);
            }
            dbHelper.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public synchronized void deleteByPath(String path) {
        // Downloads are removed by file path, not by url, and a null path removes nothing.
        if (path == null) {
            return;
        }
        try {
            dbHelper.getWritableDatabase().delete(DatabaseHelper.TABLE_FILEINFO, "path=?",
                    new String[]{path});
            dbHelper.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public synchronized void clearAll() {
        try {
            dbHelper.getWritableDatabase().delete(DatabaseHelper.TABLE_FILEINFO, null, null);
            dbHelper.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
