/*
 * Receives the website list XML and passes changed data to the home fragment. The result is stored
 * on the activity and, when not null, in preferences under website_info. An optional XmlCallback
 * is told of progress, and onFinish also clears BaseApplication.isLoadingWebsite.
 */
package com.oa.eastfirst;

import com.androidquery.util.XmlDom;
import com.ixrinix.PrefsUtil;
import com.oa.eastfirst.application.BaseApplication;
import com.oa.eastfirst.callback.XmlCallback;
import com.oa.eastfirst.util.HttpRequests;

class WebsiteInfoCallback implements HttpRequests.Callback<XmlDom> {
    final MainActivity activity;
    final XmlCallback listener;

    WebsiteInfoCallback(MainActivity activity, XmlCallback listener) {
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    public void onStart(String url) {

    }

    @Override
    public void onFinish(String url) {
        if (listener != null) {
            listener.onStart();
        }
        BaseApplication.isLoadingWebsite = false;
    }

    @Override
    public void onSuccess(XmlDom xmlDom, String url) {
        // Only a string that differs from a previous copy triggers onWebsiteXml; the first load
        // just stores the result.
        if (activity.websiteListInfo != null && xmlDom != null &&
                !xmlDom.toString().equals(activity.websiteListInfo.toString())) {
            activity.ensureHomeFragment();
            if (activity.homeFragment != null) {
                activity.homeFragment.onWebsiteXml(xmlDom);
            }
        }
        activity.websiteListInfo = xmlDom;
        if (xmlDom != null) {
            PrefsUtil.putString(activity, "website_info", xmlDom.toString());
        }
        if (listener != null) {
            listener.onParsed(xmlDom);
        }
    }

    @Override
    public void onError(HttpRequests.ErrorType type, String url, String message) {
        // On error, getWebsiteList is called again with the same listener while any network is
        // connected. The welcome view is hidden in either case.
        if (HttpRequests.isAnyNetworkConnected(activity)) {
            activity.getWebsiteList(listener);
        }
        if (listener != null) {
            listener.onFinish();
        }
        activity.hideWelcomeView();
    }
}
