/*
 * Background thread that fills the controller's tab titles and passes the outcome to the
 * controller's handler. It first reads the selected titles, and if there are any,
 * ColumnsLoadedRunnable builds the tabs. Otherwise it takes the stored column JSON. If that JSON
 * is empty, or the city saved with it differs from the current local city, the thread fetches the
 * column list for the local city and stores the answer together with that city.
 * ColumnsFallbackRunnable then decides what to show. titles and columnsJson are written here and
 * read later by those runnables on the handler's thread.
 */
package com.oa.eastfirst.pager;

import android.content.Context;
import android.text.TextUtils;

import com.ixrinix.PrefsUtil;
import com.miraria.mobiletool.Setting;
import com.oa.eastfirst.account.AccountManager;
import com.oa.eastfirst.application.BaseApplication;
import com.oa.eastfirst.domain.LoginInfo;
import com.oa.eastfirst.cache.CacheStore;
import com.oa.eastfirst.util.AppConstants;
import com.oa.eastfirst.util.AppContextHolder;
import com.oa.eastfirst.util.InputValidator;
import com.oa.eastfirst.util.PrefUtil;
import com.cyralin.framework.util.DeviceHelper;

class  ColumnsLoadThread extends Thread {
    final NewsPageController controller;
    final boolean forceRefresh;
    /**
     * This is set only when the fetch returned an entry, which lets ColumnsFallbackRunnable tell a
     * fresh fetch from a stored copy.
     */
    String cityJsonResult;
    ColumnsLoadThread(NewsPageController pc, boolean refresh) {
        this.controller = pc;
        this.forceRefresh = refresh;
    }

    @Override
    public void run() {
        controller.titles = controller.loadTitles();

        if (controller.titles == null || controller.titles.size() == 0) {
            //读取本地JSON
            controller.columnsJson = PrefUtil.getString(controller.activity, "http://tjv1.guangsu.com/app/columns02", (String) null);
            String lastCity = PrefsUtil.getString(controller.activity, "last_city");
            String localCityName = PrefsUtil.getString((Context) AppContextHolder.getContext(), AppConstants.localCityKey);
            // A refetch happens when nothing is stored or when the stored list was saved for
            // another city, for example last_city CityA while the local city is now CityB.
            if (TextUtils.isEmpty(controller.columnsJson) || !lastCity.equals(localCityName)) {
                try {
                    LoginInfo loginInfo = AccountManager.getInstance(AppContextHolder.getContext()).getLoginInfo(controller.activity);
                    // When no login info exists, an empty account id is used, so the request still
                    // goes out.
                    String accid = loginInfo != null ? loginInfo.getAccid() : "";
                    CacheStore.CacheEntry e = CacheStore.load(("http://tjv1.browser.example/app/columns02?city=" + InputValidator
                            .encode(localCityName) + "&appqid=" + AppConstants.appQidKey + "&apptypeid=gsbrowser&ver=" + DeviceHelper
                            .getAppVersion(controller.activity) + "&os=" + Setting.UrlEncode("Android " + DeviceHelper.getOsVersion()) + "&ttaccid="
                            + accid + "&AndroidId=" + DeviceHelper.getAndroidId(AppContextHolder.getContext()) + "&appver=" + AppConstants
                            .emptyString + "&ime=" + BaseApplication.ime));
                    if (e != null) {
                        this.cityJsonResult = e.getData();
                        controller.columnsJson = this.cityJsonResult;
                        // Saving the city alongside the JSON is what lets the next run skip the
                        // fetch for the same city.
                        PrefsUtil.putString(controller.activity, "last_city", localCityName);
                        PrefUtil.putString(controller.activity, "http://tjv1.guangsu.com/app/columns02", this.cityJsonResult);
                    }
                } catch (Exception e2) {
                }
            }
            if (controller.activity != null) {
                if (controller.getHandler() != null) {
                    controller.getHandler().post(new ColumnsFallbackRunnable(this));
                }
            }
            // Returning here keeps ColumnsLoadedRunnable from also being posted.
            return;
        }

        if (controller.getHandler() != null) {
            controller.getHandler().post(new ColumnsLoadedRunnable(this));
        }
    }
}
