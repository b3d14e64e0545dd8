/*
 * Records the layout's current height as the web view's offset range and the web view's own
 * current height as its initial height.
 */
package com.oa.eastfirst.view;

import android.widget.RelativeLayout;

class HeightUpdater implements Runnable {
	final ScrollWebView webView;
	final RelativeLayout layout;

	HeightUpdater(ScrollWebView webView, RelativeLayout layout) {
		this.webView = webView;
		this.layout = layout;
	}

	@Override
	public void run() {
		webView.offsetRange = layout.getHeight();
		webView.initHeight = webView.getHeight();
	}
}
