/*
 * Every store creates its own DatabaseHelper on browser.db, so all of them share one file and one
 * schema. SQLiteOpenHelper calls onCreate only when the file does not exist yet; after that, the
 * schema changes only through DB_VERSION and onUpgrade. Each table has an autoincrement id, which
 * the stores use to keep write order.
 */
package com.oa.eastfirst.store;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.oa.eastfirst.message.MessageDao;

/**
 * The app's one database. onCreate makes every table the stores use: bookmarks, history,
 * favorite news, channels, downloads, the news caches, home-page icons and MessageDao's
 * table_message.
 */
public class DatabaseHelper extends SQLiteOpenHelper {
    static final String DB_NAME = "browser.db";
    /**
     * onCreate does not run again on an existing install, so a table added here reaches existing
     * databases only if this number is raised and onUpgrade creates the table.
     */
    static final int DB_VERSION = 1;

    static final String TABLE_BOOKMARK = "bookmark";
    static final String TABLE_HISTORY = "history";
    static final String TABLE_FAVORITE = "favorite";
    static final String TABLE_CHANNEL = "channel";
    static final String TABLE_FILEINFO = "fileinfo";
    /**
     * Public, unlike the other names, so code outside this package can name the cache table.
     */
    public static final String TABLE_NEWS_CACHE = "news_cache";
    static final String TABLE_HOME_ICON = "home_icon";

    public DatabaseHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Bookmarks and history have the same columns but separate tables, so neither list can
        // show the other's rows.
        db.execSQL("create table " + TABLE_BOOKMARK
                + "(id integer primary key autoincrement,title text,url text,time text)");
        db.execSQL("create table " + TABLE_HISTORY
                + "(id integer primary key autoincrement,title text,url text,time text)");
        // news holds the TopNewsInfo as JSON; time is when it was added, in milliseconds.
        db.execSQL("create table " + TABLE_FAVORITE
                + "(id integer primary key autoincrement,topic text,url text,news text,time integer)");
        // position keeps the user's order within the selected and the unselected channels.
        db.execSQL("create table " + TABLE_CHANNEL
                + "(id integer primary key autoincrement,position integer,type text,name text,url text,"
                + "selected integer,diy integer)");
        // Holds one row per url, because DownloadTask.save updates an existing row before it
        // inserts.
        db.execSQL("create table " + TABLE_FILEINFO
                + "(id integer primary key autoincrement,url text,path text,name text,size text,"
                + "status text,current_size text,total_size text,progress integer)");
        // One row per cached news item of a channel type, in list order; news is JSON.
        db.execSQL("create table " + TABLE_NEWS_CACHE
                + "(id integer primary key autoincrement,type text,position integer,rowkey text,news text)");
        // HomeIconSource finds and removes rows by url.
        db.execSQL("create table " + TABLE_HOME_ICON
                + "(id integer primary key autoincrement,title text,url text)");
        // The message table's SQL comes from MessageDao, so that schema lives with that class.
        db.execSQL(MessageDao.CREATE_TABLE_SQL);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Version 1 is the only version; there is nothing to migrate yet.
    }
}
