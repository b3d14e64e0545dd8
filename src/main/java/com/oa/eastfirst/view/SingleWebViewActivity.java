/*
 * Shows one web page. onCreate reads the "url" extra, builds a WebPage, uses its content view as
 * the screen and loads the address. The Back key steps back through the web view's history while
 * it can, and a result for request code 1000 that carries a "url" extra loads that address in the
 * same view.
 */
package com.oa.eastfirst.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

public class SingleWebViewActivity extends Activity {
	public String url;
	public Context context;
	WebPage w;
	private ScrollWebView wv;
	public View rootView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		 url = getIntent().getStringExtra("url");
		w = WebPage.create(this);
	
		setContentView(w.getContentView());
		wv = w.getWebView();
		w.loadUrl(url);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if ((keyCode == KeyEvent.KEYCODE_BACK) && wv.canGoBack()) {
			wv.goBack(); 
			return true;
		}
		return super.onKeyDown(keyCode, event);

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case 1000:
			if (data != null && data.getExtras() != null) {
				url = data.getStringExtra("url");
				if (url != null)
					wv.loadUrl(url);
			}
			break;
		default:
			break;

		}
	}

}
