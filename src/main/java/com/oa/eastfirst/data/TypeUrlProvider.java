/*
 * Stores one channel's news in DatabaseHelper.TABLE_NEWS_CACHE, one row per item holding its type,
 * list position, rowkey and the item as Gson JSON. load reads the rows back ordered by position.
 * saveNews rewrites everything from an offset on, and saveNewsAfter works out that offset from a
 * rowkey before calling saveNews. The methods are synchronized on the instance, and each opens the
 * database and closes the helper when done. Errors are only logged; load then returns the items
 * read so far.
 */
package com.oa.eastfirst.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import com.google.gson.Gson;
import com.oa.eastfirst.domain.TopNewsInfo;
import com.oa.eastfirst.store.DatabaseHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * The cached news list of one channel type, kept in list order so a page can be shown before the
 * network answers.
 */
public class TypeUrlProvider {
    private final DatabaseHelper dbHelper;
    private final String type;
    private final Gson gson = new Gson();

    public TypeUrlProvider(Context context, String type, String ime) {
        dbHelper = new DatabaseHelper(context);
        // A null type is stored as "", so it shares rows with the "" type.
        this.type = type == null ? "" : type;
    }

    public synchronized List<TopNewsInfo> load() {
        List<TopNewsInfo> list = new ArrayList<TopNewsInfo>();
        try {
            // Ordered by position, so the list comes back in the order saveNews assigned.
            Cursor c = dbHelper.getWritableDatabase().query(DatabaseHelper.TABLE_NEWS_CACHE,
                    new String[]{"news"}, "type=?", new String[]{type}, null, null, "position");
            while (c.moveToNext()) {
                // A row that fails to parse jumps to the catch, so only the items before it are
                // returned.
                list.add(gson.fromJson(c.getString(0), TopNewsInfo.class));
            }
            c.close();
            dbHelper.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    public synchronized void clearCache() {
        try {
            dbHelper.getWritableDatabase().delete(DatabaseHelper.TABLE_NEWS_CACHE, "type=?",
                    new String[]{type});
            dbHelper.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores list from position offset on; cached items at offset and after are replaced.
     */
    public synchronized void saveNews(List<TopNewsInfo> list, int offset) {
        if (list == null) {
            return;
        }
        try {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            db.beginTransaction();
            try {
                // Deleting from offset on before inserting keeps positions unique: saving 3 items
                // at offset 10 over 15 cached ones leaves positions 0 to 12.
                db.delete(DatabaseHelper.TABLE_NEWS_CACHE, "type=? and position>=?",
                        new String[]{type, String.valueOf(offset)});
                for (int i = 0; i < list.size(); i++) {
                    TopNewsInfo info = list.get(i);
                    ContentValues values = new ContentValues();
                    values.put("type", type);
                    values.put("position", offset + i);
                    values.put("rowkey", info.getRowkey());
                    values.put("news", gson.toJson(info));
                    db.insert(DatabaseHelper.TABLE_NEWS_CACHE, null, values);
                }
                // Without this call endTransaction rolls back, so an exception while inserting
                // leaves the old rows in place.
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
            dbHelper.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores list right after the cached item with this rowkey, or after the last item when no
     * cached item has it.
     */
    public synchronized void saveNewsAfter(List<TopNewsInfo> list, String rowkey) {
        int offset = -1;
        try {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            if (rowkey != null) {
                Cursor c = db.query(DatabaseHelper.TABLE_NEWS_CACHE, new String[]{"position"},
                        "type=? and rowkey=?", new String[]{type, rowkey}, null, null, "position desc");
                if (c.moveToFirst()) {
                    // If several rows share the rowkey, the descending order makes the highest
                    // position win; e.g. the rowkey at 4 gives offset 5, so cached items from 5 on
                    // are replaced.
                    offset = c.getInt(0) + 1;
                }
                c.close();
            }
            if (offset < 0) {
                // Using the row count as the offset appends after the last item when positions run
                // from 0 to count-1 without gaps.
                offset = (int) DatabaseUtils.queryNumEntries(db, DatabaseHelper.TABLE_NEWS_CACHE,
                        "type=?", new String[]{type});
            }
            dbHelper.close();
        } catch (Exception e) {
            e.printStackTrace();
            // On failure nothing is saved.
            return;
        }
        saveNews(list, offset);
    }
}
