/*
 * Loads cached top news for the fragment's type through a TypeUrlProvider, creating the provider
 * on first use, then signals uiHandler with message 0.
 */
package com.oa.eastfirst.fragemnt;

import com.oa.eastfirst.application.BaseApplication;
import com.oa.eastfirst.data.TypeUrlProvider;

class InitUrlProviderTask implements Runnable {
    final NewsFragment fragment;

    InitUrlProviderTask(NewsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // An existing provider is reused, so later runs only reload its data.
        if (this.fragment.urlProvider == null) {
            this.fragment.urlProvider = new TypeUrlProvider(this.fragment.getActivity(), this.fragment.type, BaseApplication.ime);
        }
        this.fragment.cachedTopNews = this.fragment.urlProvider.load();
        this.fragment.uiHandler.sendEmptyMessage(0);
    }
}
