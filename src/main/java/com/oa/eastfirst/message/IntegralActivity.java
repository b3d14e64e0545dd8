/*
 * Loads a points page through PointsWebActivity, which asks pageUrl for the address and calls
 * onLoadError on failure. The address comes from the launching intent and gets a login payload
 * when it ends in "k=". The close button runs FinishActivityThread instead of finishing directly.
 */
package com.oa.eastfirst.message;

import android.os.Bundle;
import android.view.View;

import com.guangsu.browser.R;
import com.oa.eastfirst.account.ApiParams;
import com.oa.eastfirst.activity.PointsWebActivity;

/**
 * A points web page given by the extra "url": the points details (the points screen's first row,
 * H5Urls.pointUrl) or a system message's page. An address ending in "k=" is completed with the
 * logged-in user. A failed load shows the network tip; the close button goes back to the points
 * screen with fresh gold (FinishActivityThread).
 */
public class IntegralActivity extends PointsWebActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View close = findViewById(R.id.iv_titlebar_close);
        // The close button is shown on this screen and bound to FinishActivityThread.
        close.setVisibility(View.VISIBLE);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new FinishActivityThread(IntegralActivity.this).start();
            }
        });
    }

    @Override
    protected String pageUrl() {
        // A missing extra gives an empty address rather than null.
        String url = getIntent().getStringExtra("url");
        if (url == null) {
            return "";
        }
        // Only an exact "k=" ending gets the payload: "...?k=" goes through
        // ApiParams.buildLoginPayload, while "...?k=abc" is loaded as given.
        return url.endsWith("k=") ? ApiParams.buildLoginPayload(url) : url;
    }

    @Override
    protected int titleRes() {
        return 0;
    }

    @Override
    protected void onLoadError() {
        // The base handling runs first, then ShowNetworkErrorTask runs directly on the calling
        // thread, not posted.
        super.onLoadError();
        new ShowNetworkErrorTask(this).run();
    }
}
