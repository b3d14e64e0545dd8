/*
 * Maps MessageInfo objects to rows of the SQLite table table_message and back, using a
 * DatabaseHelper created for each DAO. Column order in COLUMNS and CREATE_TABLE_SQL matches the
 * argument order of MessageFactory.create, and loadAll relies on that when it reads columns by
 * index. insert, replaceAll and loadAll print any exception and swallow it, so callers see no
 * failure from them.
 */
package com.oa.eastfirst.message;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.oa.eastfirst.store.DatabaseHelper;
import com.cyralin.framework.base.BaseDao;

import java.util.ArrayList;
import java.util.List;

public class MessageDao extends BaseDao {
    DatabaseHelper dbHelper;
    private Context context;
    /**
     * loadAll reads positions 0 to 8 of this array, so reordering it changes which value lands in
     * which MessageFactory.create argument.
     */
    private static final String[] COLUMNS = new String[]{"id", "category", "type",
            "title", "summary", "isreaded", "createdate", "readdate", "url"};

    /**
     * id is the primary key, so inserting a message whose id is already stored fails for that row.
     * SQLiteDatabase.insert reports this by returning -1 rather than by throwing.
     */
    public static String CREATE_TABLE_SQL = "create table table_message("
            + "id TEXT PRIMARY KEY NOT NULL,"
            + "category integer,"
            + "type text,"
            + "title text,"
            + "summary text,"
            + "isreaded integer,"
            + "createdate text,"
            + "readdate text," + "url text)";


    public MessageDao(Context appContext) {
        this.context = appContext;
        dbHelper = new DatabaseHelper(context);
    }

    /**
     * Returns null for a null message. Read state is stored as 1 or 0 because the column is an
     * integer.
     */
    public ContentValues toContentValues(MessageInfo msg) {
        ContentValues values = null;
        if (msg != null) {
            values = new ContentValues();
            values.put("id", msg.getId());
            values.put("category", msg.getCategory());
            values.put("type", msg.getType());
            values.put("title", msg.getTitle());
            values.put("summary", msg.getSummary());
            values.put("isreaded", msg.isRead() ? 1 : 0);
            values.put("createdate", msg.getCreateDate());
            values.put("readdate", msg.getReadDate());
            values.put("url", msg.getUrl());
        }
        return values;
    }

    public void insert(MessageInfo msg) {
        if (msg != null) {
            try {
                SQLiteDatabase db = dbHelper.getWritableDatabase();

                ContentValues values = toContentValues(msg);
                if (values != null) {
                    db.insert("table_message", null, values);
                }
                dbHelper.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * A null or empty list leaves the table untouched instead of clearing it. Otherwise every row
     * is deleted and the list is written back one insert at a time, with no transaction.
     */
    public void replaceAll(List<MessageInfo> messages) {
        if (messages != null && messages.size() > 0) {
            try {
                SQLiteDatabase db = dbHelper.getWritableDatabase();
                db.delete("table_message", null, null);

                for (MessageInfo msg : messages) {
                    ContentValues values = toContentValues(msg);
                    if (values != null) {
                        db.insert("table_message", null, values);
                    }
                }
                dbHelper.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public List<MessageInfo> loadAll() {
        List<MessageInfo> msgList = new ArrayList<MessageInfo>();
        try {
            Cursor c = dbHelper.getWritableDatabase().query("table_message", COLUMNS,
                    null, null, null, null, null);

            while (c.moveToNext()) {
                // Each row is rebuilt through MessageFactory, using the stored type as a class
                // name; isreaded maps 1 to true and any other value to false. A type that names no
                // class throws, which ends the loop, and the rows read up to that point are
                // returned.
                MessageInfo msg = MessageFactory.create(c.getString(0),
                        c.getInt(1), c.getString(2), c.getString(3),
                        c.getString(4), c.getInt(5) == 1 ? true : false,
                        c.getString(6), c.getString(7), c.getString(8));
                msgList.add(msg);
            }
            c.close();
            dbHelper.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return msgList;
    }

    /**
     * Writes all nine columns to the row with a matching id. Exceptions are not caught here, so a
     * failure reaches the caller.
     */
    public void update2(MessageInfo message) {
        dbHelper.getWritableDatabase().update("table_message", toContentValues(message),
                "id=?", new String[]{message.getId()});
    }
}
