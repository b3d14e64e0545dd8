/*
 * Thin singleton over ChannelDao. Every read and write goes straight to the store without caching,
 * so the returned lists are whatever the store gives at call time.
 */
package com.oa.eastfirst.news;

import com.oa.eastfirst.domain.TitleInfo;
import com.oa.eastfirst.store.ChannelDao;

import java.util.List;

/**
 * The user's channel lists: the selected channels shown as tabs and the unselected ones offered
 * in the channel manager. Kept in the ChannelDao store; one manager for the app.
 */
public class ChannelManager {
    private static ChannelManager instance;

    private ChannelDao channelDao;

    private ChannelManager(ChannelDao dao) {
        this.channelDao = dao;
    }

    /**
     * The first call creates the manager with its dao. A later non-null dao replaces it for every
     * holder of the instance, while a later null keeps the current one.
     */
    public static synchronized ChannelManager getInstance(ChannelDao dao) {
        if (instance == null) {
            instance = new ChannelManager(dao);
        } else if (dao != null) {
            instance.channelDao = dao;
        }
        return instance;
    }

    public List<TitleInfo> getSelectedTitles() {
        return channelDao.getSelectedTitles();
    }

    public List<TitleInfo> getUnselectedTitles() {
        return channelDao.getUnselectedTitles();
    }

    public void clearTable() {
        channelDao.clearTable();
    }

    public void saveAsSelected(List<TitleInfo> titles) {
        channelDao.saveAsSelected(titles);
    }

    public void saveAsUnselected(List<TitleInfo> titles) {
        channelDao.saveAsUnselected(titles);
    }
}
