/*
 * Passes the main activity's no-flow app list info to the fragment's onAppSortXml, once for each
 * parsed callback and once for each finish callback.
 */
package com.oa.eastfirst.fragemnt;

import com.androidquery.util.XmlDom;
import com.oa.eastfirst.callback.XmlCallback;

class NoFlowAppCallback implements XmlCallback {
    final NewsFragment fragment;

    NoFlowAppCallback(NewsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onParsed(XmlDom xml) {
        fragment.onAppSortXml(fragment.mainActivity.getNoFlowAppListInfo());
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onFinish() {
        fragment.onAppSortXml(fragment.mainActivity.getNoFlowAppListInfo());
    }
}
