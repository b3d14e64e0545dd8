/*
 * Keeps the home_icon table of browser.db and reports to java.util.Observable observers on the
 * caller's thread. save and loadHomeIcons notify after their database work, while isSaved and
 * removeHomeIcon only query or delete. Database access is synchronized on the instance, and
 * notifying happens outside that lock.
 */
package com.oa.eastfirst.store;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.oa.eastfirst.domain.SaveUrlBO;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Observable;

/**
 * The sites the user put on the home page as icons. Observers get a HashMap<String, Object>:
 * after a save KEY_SAVED and KEY_SAVE_ONLY_ONE (Boolean), plus HOME_ICON_KEY (the SaveUrlBO) when
 * the icon is new; after loadHomeIcons HOME_ICONS_KEY (List<SaveUrlBO>).
 */
public class HomeIconSource extends Observable {
    public static final String KEY_SAVED = "saved";
    public static final String KEY_SAVE_ONLY_ONE = "save_only_one";
    public static final String HOME_ICON_KEY = "home_icon";
    public static final String HOME_ICONS_KEY = "home_icons";

    private final DatabaseHelper dbHelper;

    public HomeIconSource(Context context) {
        dbHelper = new DatabaseHelper(context);
    }

    public synchronized boolean isSaved(SaveUrlBO bo) {
        boolean found = false;
        if (bo == null || bo.getUrl() == null) {
            return false;
        }
        try {
            // Any row with this url counts; the title is not compared.
            Cursor c = dbHelper.getWritableDatabase().query(DatabaseHelper.TABLE_HOME_ICON,
                    new String[]{"id"}, "url=?", new String[]{bo.getUrl()}, null, null, null);
            found = c.moveToFirst();
            c.close();
            dbHelper.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return found;
    }

    /**
     * With onlyOne an icon already saved for the url is replaced, so the page keeps one icon, and
     * observers are told not to announce the save.
     */
    public void save(SaveUrlBO bo, boolean onlyOne) {
        if (bo == null || bo.getUrl() == null) {
            return;
        }
        // Checked before the write, because with onlyOne the old row is deleted and the answer
        // could no longer be read afterwards.
        boolean existed = isSaved(bo);
        synchronized (this) {
            try {
                SQLiteDatabase db = dbHelper.getWritableDatabase();
                // Without onlyOne, a row is added even when the url is already saved, so the page
                // can hold two icons for it.
                if (onlyOne) {
                    db.delete(DatabaseHelper.TABLE_HOME_ICON, "url=?", new String[]{bo.getUrl()});
                }
                ContentValues values = new ContentValues();
                values.put("title", bo.getTitle());
                values.put("url", bo.getUrl());
                db.insert(DatabaseHelper.TABLE_HOME_ICON, null, values);
                dbHelper.close();
            } catch (Exception e) {
                e.printStackTrace();
                // Observers are told nothing when the write fails.
                return;
            }
        }
        HashMap<String, Object> data = new HashMap<String, Object>();
        data.put(KEY_SAVED, bo);
        data.put(KEY_SAVE_ONLY_ONE, Boolean.valueOf(onlyOne));
        // HOME_ICON_KEY marks a new icon and is left out only when onlyOne replaced an existing
        // one. For example, a url already saved with onlyOne true gives KEY_SAVED and
        // KEY_SAVE_ONLY_ONE but no HOME_ICON_KEY.
        if (!existed || !onlyOne) {
            data.put(HOME_ICON_KEY, bo);
        }
        // java.util.Observable sends nothing unless setChanged is called first.
        setChanged();
        notifyObservers(data);
    }

    /**
     * Reads every saved icon, oldest first, and hands the list to the observers.
     */
    public void loadHomeIcons() {
        List<SaveUrlBO> list = new ArrayList<SaveUrlBO>();
        synchronized (this) {
            try {
                // id order is insertion order, so an icon replaced by save moves to the end.
                Cursor c = dbHelper.getWritableDatabase().query(DatabaseHelper.TABLE_HOME_ICON,
                        new String[]{"title", "url"}, null, null, null, null, "id");
                while (c.moveToNext()) {
                    SaveUrlBO bo = new SaveUrlBO();
                    bo.setTitle(c.getString(0));
                    bo.setUrl(c.getString(1));
                    list.add(bo);
                }
                c.close();
                dbHelper.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Observers get the list even when reading failed, in which case it is empty or partial.
        HashMap<String, Object> data = new HashMap<String, Object>();
        data.put(HOME_ICONS_KEY, list);
        setChanged();
        notifyObservers(data);
    }

    public synchronized void removeHomeIcon(String url) {
        // Removing an icon sends no notification; observers learn of it only from a later
        // loadHomeIcons.
        if (url == null) {
            return;
        }
        try {
            dbHelper.getWritableDatabase().delete(DatabaseHelper.TABLE_HOME_ICON, "url=?",
                    new String[]{url});
            dbHelper.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
