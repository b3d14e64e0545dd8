/*
 * Both lists live in one table, told apart by the selected column (1 or 0) and ordered by
 * position. Reads build each TitleInfo with the selected flag that was asked for. Saves append
 * after the rows of the same list already stored, so replacing the lists means calling clearTable
 * and then both saves. Every method opens and closes its own DatabaseHelper and swallows failures.
 */
package com.oa.eastfirst.store;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import com.oa.eastfirst.domain.TitleInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's channels: the selected ones (shown as tabs) and the unselected ones, each list in
 * the order it was saved. news.ChannelManager reads and writes them through this class.
 */
public class ChannelDao {
    private final DatabaseHelper dbHelper;

    public ChannelDao(Context context) {
        dbHelper = new DatabaseHelper(context);
    }

    /**
     * An ArrayList in the saved order.
     */
    public synchronized List<TitleInfo> getSelectedTitles() {
        return query(1);
    }

    public synchronized List<TitleInfo> getUnselectedTitles() {
        return query(0);
    }

    /**
     * Appends the channels, in list order, after the selected ones already stored.
     */
    public synchronized void saveAsSelected(List<TitleInfo> titles) {
        save(titles, 1);
    }

    public synchronized void saveAsUnselected(List<TitleInfo> titles) {
        save(titles, 0);
    }

    public synchronized void clearTable() {
        try {
            dbHelper.getWritableDatabase().delete(DatabaseHelper.TABLE_CHANNEL, null, null);
            dbHelper.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private List<TitleInfo> query(int selected) {
        ArrayList<TitleInfo> list = new ArrayList<TitleInfo>();
        try {
            // id orders rows that share a position.
            Cursor c = dbHelper.getWritableDatabase().query(DatabaseHelper.TABLE_CHANNEL,
                    new String[]{"type", "name", "url", "diy"}, "selected=?",
                    new String[]{String.valueOf(selected)}, null, null, "position, id");
            while (c.moveToNext()) {
                // selected is the value that was queried rather than a value read from the row,
                // since the where clause already fixes it.
                TitleInfo info = new TitleInfo(c.getString(0), c.getString(1), c.getString(2),
                        selected);
                info.setDiy(c.getInt(3));
                list.add(info);
            }
            c.close();
            dbHelper.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    private void save(List<TitleInfo> titles, int selected) {
        // A null list writes nothing, and an empty one commits an empty transaction.
        if (titles == null) {
            return;
        }
        try {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            // Positions continue from the count of this list's rows: with three selected rows
            // stored, saving two more gives them positions 3 and 4.
            long start = DatabaseUtils.queryNumEntries(db,
                    DatabaseHelper.TABLE_CHANNEL, "selected=?",
                    new String[]{String.valueOf(selected)});
            // All inserts share one commit; an exception inside the loop skips
            // setTransactionSuccessful, so endTransaction rolls the new rows back.
            db.beginTransaction();
            try {
                for (int i = 0; i < titles.size(); i++) {
                    TitleInfo info = titles.get(i);
                    ContentValues values = new ContentValues();
                    values.put("position", start + i);
                    values.put("type", info.getType());
                    values.put("name", info.getName());
                    values.put("url", info.getUrl());
                    values.put("selected", selected);
                    values.put("diy", info.getDiy());
                    db.insert(DatabaseHelper.TABLE_CHANNEL, null, values);
                }
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
            dbHelper.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
