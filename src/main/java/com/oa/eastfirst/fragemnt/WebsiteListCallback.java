/*
 * Passes the main activity's website list info to the fragment when the XML is parsed, and hides
 * the activity's progress indicator around the load.
 */
package com.oa.eastfirst.fragemnt;

import com.androidquery.util.XmlDom;
import com.oa.eastfirst.application.BaseApplication;
import com.oa.eastfirst.callback.XmlCallback;

class WebsiteListCallback implements XmlCallback {
    final NewsFragment fragment;

    WebsiteListCallback(NewsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onParsed(XmlDom xml) {
        fragment.onWebsiteXml(fragment.mainActivity.getWebsiteListInfo());
        if (fragment.mainActivity.isShowProgress()) {
            // If progress still shows after parsing, it is hidden after 2000 ms.
            fragment.uiHandler.postDelayed(new HideWebsiteProgressRunnable(this), 2000);
        }
    }

    @Override
    public void onStart() {
        BaseApplication.isLoadingWebsite = false;
    }

    @Override
    public void onFinish() {
        if (fragment.mainActivity.isShowProgress()) {
            // A finish that still shows progress hides it after 500 ms together with the net_error
            // toast.
            fragment.uiHandler.postDelayed(new NetErrorRunnable(this), 500);
        }
    }
}
