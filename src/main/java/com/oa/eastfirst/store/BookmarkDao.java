/*
 * Each method opens the shared database through its own DatabaseHelper, runs one statement on the
 * table chosen at construction and closes the helper again. All methods are synchronized on the
 * instance. Every failure is printed and swallowed, so callers see an empty list or no change.
 * save and insert differ only in whether earlier rows with the same url are removed first.
 */
package com.oa.eastfirst.store;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.oa.eastfirst.domain.WebsiteInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Saved sites: new BookmarkDao(ctx, true) works on the bookmarks, (ctx, false) on the browsing
 * history. The two are separate tables. A row is known by its time (epoch milliseconds as a
 * string), which stays the same when the title or url is edited.
 */
public class BookmarkDao {
    private final DatabaseHelper dbHelper;
    /**
     * Fixed at construction; every statement goes to this table.
     */
    private final String table;

    public BookmarkDao(Context context, boolean bookmarks) {
        dbHelper = new DatabaseHelper(context);
        table = bookmarks ? DatabaseHelper.TABLE_BOOKMARK : DatabaseHelper.TABLE_HISTORY;
    }

    /**
     * Oldest first, in the order the rows were written.
     */
    public synchronized List<WebsiteInfo> queryAll() {
        List<WebsiteInfo> list = new ArrayList<WebsiteInfo>();
        try {
            // Ordering by the autoincrement id gives write order, and a row replaced by save moves
            // to the end because it is inserted again.
            Cursor c = dbHelper.getWritableDatabase().query(table,
                    new String[]{"title", "url", "time"}, null, null, null, null, "id");
            while (c.moveToNext()) {
                WebsiteInfo info = new WebsiteInfo();
                info.setTitle(c.getString(0));
                info.setUrl(c.getString(1));
                info.setTime(c.getString(2));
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
     * Adds a row, even if the same site is already there.
     */
    public synchronized void insert(WebsiteInfo info) {
        if (info == null) {
            return;
        }
        try {
            dbHelper.getWritableDatabase().insert(table, null, toValues(info));
            dbHelper.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Records a visit: every title a page reports is saved, so an earlier row with the same url
     * is replaced and each page is kept once, as its latest visit.
     */
    public synchronized void save(WebsiteInfo info) {
        if (info == null) {
            return;
        }
        try {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            // With a null url there is nothing to match on, so the delete is skipped and the row
            // is simply added.
            if (info.getUrl() != null) {
                db.delete(table, "url=?", new String[]{info.getUrl()});
            }
            db.insert(table, null, toValues(info));
            dbHelper.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes the edited title and url to the row with the same time.
     */
    public synchronized void update(WebsiteInfo info) {
        // Without a time there is no row to address, so nothing is written.
        if (info == null || info.getTime() == null) {
            return;
        }
        try {
            // Rewrites title, url and time, with time written back unchanged so the row keeps its
            // key; all rows that share this time are changed.
            dbHelper.getWritableDatabase().update(table, toValues(info), "time=?",
                    new String[]{info.getTime()});
            dbHelper.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Removes the rows with this title and time.
     */
    public synchronized void delete(String title, String time) {
        try {
            // In SQL, title=? never matches a NULL title, so a row saved without a title needs the
            // is null form.
            if (title == null) {
                dbHelper.getWritableDatabase().delete(table, "title is null and time=?",
                        new String[]{String.valueOf(time)});
            } else {
                dbHelper.getWritableDatabase().delete(table, "title=? and time=?",
                        new String[]{title, String.valueOf(time)});
            }
            dbHelper.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public synchronized void clear() {
        try {
            dbHelper.getWritableDatabase().delete(table, null, null);
            dbHelper.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Null fields are stored as NULL, which is why delete tests a missing title with is null.
     */
    private ContentValues toValues(WebsiteInfo info) {
        ContentValues values = new ContentValues();
        values.put("title", info.getTitle());
        values.put("url", info.getUrl());
        values.put("time", info.getTime());
        return values;
    }
}
