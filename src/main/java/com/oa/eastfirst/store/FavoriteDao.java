/*
 * Stores favorites in the favorite table as Gson JSON of TopNewsInfo, with the time each was
 * added, and finds them by topic and url, both turned from null into empty strings by key. add
 * builds the news itself and checks for a duplicate first; addFavorite stores whatever news was
 * handed over last under the given topic, without that check. The handed-over news and the flags
 * are shared by every instance in the process.
 */
package com.oa.eastfirst.store;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.google.gson.Gson;
import com.oa.eastfirst.domain.TopNewsInfo;
import com.oa.eastfirst.entity.FavoritesItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Favorite news, each known by its topic together with its url. The news to add is handed over
 * first (save, setNewsInfo or setPendingNews) and then stored by addFavorite(topic). That news and
 * the pending flag are static because callers set them on one instance and read them on another.
 */
public class FavoriteDao {
    /**
     * save, setNewsInfo and setPendingNews all write this field; addFavorite reads it but does not
     * clear it, so calling addFavorite again stores the same news once more.
     */
    private static TopNewsInfo newsInfo;
    private static boolean pending;
    private static boolean historyMode;

    private final DatabaseHelper dbHelper;
    private final Gson gson = new Gson();

    public FavoriteDao(Context context) {
        dbHelper = new DatabaseHelper(context);
    }

    /**
     * Newest first.
     */
    public synchronized List<FavoritesItem> getAll() {
        List<FavoritesItem> list = new ArrayList<FavoritesItem>();
        try {
            // id desc orders favorites added within the same millisecond, latest first.
            Cursor c = dbHelper.getWritableDatabase().query(DatabaseHelper.TABLE_FAVORITE,
                    new String[]{"news", "time"}, null, null, null, null, "time desc, id desc");
            while (c.moveToNext()) {
                // A row whose JSON fails to parse ends the read, and the favorites read before it
                // are still returned.
                TopNewsInfo info = gson.fromJson(c.getString(0), TopNewsInfo.class);
                list.add(new FavoritesItem(info, c.getLong(1)));
            }
            c.close();
            dbHelper.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Adds a favorite with this url and title unless one is already stored.
     */
    public void add(String url, String title) {
        TopNewsInfo info = new TopNewsInfo();
        info.setUrl(url);
        info.setTopic(title);
        // Topic and url swap order between this method's parameters and those of isFavorite.
        if (!isFavorite(title, url)) {
            insert(title, info);
        }
    }

    /**
     * Hands over the news that the next addFavorite stores.
     */
    public void save(TopNewsInfo info) {
        newsInfo = info;
    }

    public void setNewsInfo(TopNewsInfo info) {
        newsInfo = info;
    }

    public void setPendingNews(TopNewsInfo info) {
        newsInfo = info;
    }

    public TopNewsInfo getPendingNews() {
        return newsInfo;
    }

    public void setPending(boolean isPending) {
        pending = isPending;
    }

    public boolean isPending() {
        return pending;
    }

    /**
     * Only recorded: every caller sets false, and nothing in the code says what history mode
     * would change.
     */
    public void setHistoryMode(boolean mode) {
        historyMode = mode;
    }

    public synchronized boolean isFavorite(String topic, String url) {
        boolean found = false;
        try {
            // Matches exact strings after key, so a favorite stored with a null topic is found
            // with either null or an empty topic.
            Cursor c = dbHelper.getWritableDatabase().query(DatabaseHelper.TABLE_FAVORITE,
                    new String[]{"id"}, "topic=? and url=?", new String[]{key(topic), key(url)},
                    null, null, null);
            found = c.moveToFirst();
            c.close();
            dbHelper.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return found;
    }

    /**
     * Stores the news handed over last under this topic. False when no news was handed over or
     * the write failed.
     */
    public boolean addFavorite(String topic) {
        TopNewsInfo info = newsInfo;
        if (info == null) {
            return false;
        }
        return insert(topic, info);
    }

    public void removeFavorite(String topic, String url) {
        delete(topic, url);
    }

    public synchronized void delete(String topic, String url) {
        try {
            dbHelper.getWritableDatabase().delete(DatabaseHelper.TABLE_FAVORITE,
                    "topic=? and url=?", new String[]{key(topic), key(url)});
            dbHelper.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private synchronized boolean insert(String topic, TopNewsInfo info) {
        long id = -1;
        try {
            ContentValues values = new ContentValues();
            // Stored through key, so these columns never hold NULL and the topic=? and url=?
            // lookups can match every row.
            values.put("topic", key(topic));
            values.put("url", key(info.getUrl()));
            values.put("news", gson.toJson(info));
            values.put("time", System.currentTimeMillis());
            // SQLiteDatabase.insert returns -1 when the row could not be written, and id stays -1
            // when an exception was caught, so both cases give false.
            id = dbHelper.getWritableDatabase().insert(DatabaseHelper.TABLE_FAVORITE, null, values);
            dbHelper.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return id != -1;
    }

    /**
     * A missing topic or url is stored and matched as "".
     */
    private static String key(String s) {
        return s == null ? "" : s;
    }
}
