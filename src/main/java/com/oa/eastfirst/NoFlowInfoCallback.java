/*
 * Receives the app list XML from HttpRequests and passes changed data to the home fragment. It
 * stores the result on the activity and in preferences under apps_noflow_info, and forwards
 * progress to an optional XmlCallback.
 */
package com.oa.eastfirst;

import com.androidquery.util.XmlDom;
import com.ixrinix.PrefsUtil;
import com.oa.eastfirst.callback.XmlCallback;
import com.oa.eastfirst.util.HttpRequests;

class NoFlowInfoCallback implements HttpRequests.Callback<XmlDom> {
    final MainActivity activity;
    final XmlCallback listener;

    NoFlowInfoCallback(MainActivity activity, XmlCallback listener) {
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    public void onStart(String url) {

    }

    @Override
    public void onFinish(String url) {
        // onFinish forwards to the listener's onStart, and onError forwards to its onFinish;
        // onStart here does nothing.
        if (listener != null) {
            listener.onStart();
        }
    }

    @Override
    public void onSuccess(XmlDom xmlDom, String url) {
        // The fragment is told only when a previous copy exists and the new XML's string differs
        // from it. A first or identical response just replaces the stored copy.
        if (activity.noFlowAppListInfo != null && xmlDom != null &&
                !xmlDom.toString().equals(activity.noFlowAppListInfo.toString())) {
            activity.ensureHomeFragment();
            if (activity.homeFragment != null) {
                activity.homeFragment.onAppSortXml(xmlDom);
            }
        }
        activity.noFlowAppListInfo = xmlDom;
        PrefsUtil.putString(activity, "apps_noflow_info", xmlDom.toString());
        if (listener != null) {
            listener.onParsed(xmlDom);
        }
    }

    @Override
    public void onError(HttpRequests.ErrorType errorType, String url, String errorMesg) {
        if (listener != null) {
            listener.onFinish();
        }
    }
}
