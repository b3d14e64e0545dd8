/*
 * Deferred callback that holds an address and a replace flag. When it runs, it opens that address
 * in the fragment's panel with the same flag.
 */
package com.oa.eastfirst.fragemnt;

import com.oa.eastfirst.callback.VoidCallback;

class UrlLoadCallback implements VoidCallback {
    final NewsFragment fragment;
    final String url;
    final boolean replace;

    UrlLoadCallback(NewsFragment fragment, String url, boolean replace) {
        this.fragment = fragment;
        this.url = url;
        this.replace = replace;
    }

    @Override
    public void run() {
        fragment.openUrlInPanel(url, replace);
    }
}
