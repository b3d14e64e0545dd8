/*
 * Loads browsing history through a BookmarkDao built with false and groups it into three
 * WebsitesInfo sections labelled today, yesterday and two days ago. Each entry's time goes through
 * DeviceHelper.formatTime and is placed by whether the text starts with the today or yesterday
 * string; everything else falls into the third group. The three groups are appended to
 * websitesList, and RefreshFavoritesTask is posted to the handler.
 */
package com.oa.eastfirst;

import com.guangsu.browser.R;
import com.oa.eastfirst.domain.WebsiteInfo;
import com.oa.eastfirst.domain.WebsitesInfo;
import com.oa.eastfirst.store.BookmarkDao;
import com.cyralin.framework.util.DeviceHelper;

import java.util.ArrayList;
import java.util.List;

class LoadWebsitesTask implements Runnable {
    final FavoritesActivity activity;

    LoadWebsitesTask(FavoritesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        BookmarkDao historyDao = new BookmarkDao(
                activity, false);
        List<WebsiteInfo> websitesInfos = historyDao
                .queryAll();
        // A null or empty history returns early, so no groups are added and no refresh is posted.
        if (websitesInfos == null || websitesInfos.size() == 0) {
            return;
        }
        WebsitesInfo todayInfo = new WebsitesInfo();
        WebsitesInfo yesterdayInfo = new WebsitesInfo();
        WebsitesInfo beforeYesterdayInfo = new WebsitesInfo();
        ArrayList<WebsiteInfo> infos1 = new ArrayList<WebsiteInfo>();
        ArrayList<WebsiteInfo> infos2 = new ArrayList<WebsiteInfo>();
        ArrayList<WebsiteInfo> infos3 = new ArrayList<WebsiteInfo>();
        todayInfo.setInfos(infos1);
        yesterdayInfo.setInfos(infos2);
        beforeYesterdayInfo.setInfos(infos3);
        todayInfo.setTime(activity
                .getString(R.string.today));
        yesterdayInfo.setTime(activity
                .getString(R.string.yesterday));
        beforeYesterdayInfo
                .setTime(activity
                        .getString(R.string.two_days_ago));
        for (WebsiteInfo info : websitesInfos) {
            String time = DeviceHelper.formatTime(
                    info.getTime(), activity);
            if (time
                    .startsWith(activity
                            .getString(R.string.today))) {
                // Inserting at index 0 makes each group list its entries in the reverse of
                // queryAll's order.
                infos1.add(0, info);
                continue;
            }
            if (time.startsWith(activity
                    .getString(R.string.yesterday))) {
                infos2.add(0, info);
                continue;
            }
            infos3.add(0, info);
        }
        // The groups are appended rather than replacing earlier ones, and empty groups are added
        // as well.
        activity.websitesList.add(todayInfo);
        activity.websitesList.add(yesterdayInfo);
        activity.websitesList.add(beforeYesterdayInfo);
        activity.handler.post(new RefreshFavoritesTask(this));
    }
}
