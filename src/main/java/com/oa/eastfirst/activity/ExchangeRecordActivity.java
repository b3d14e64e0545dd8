/*
 * Opens the history page with the current accid appended.
 */
package com.oa.eastfirst.activity;

import com.guangsu.browser.R;
import com.oa.eastfirst.account.AccountManager;
import com.oa.eastfirst.util.H5Urls;

/** The logged-in user's exchange records (the points page's records row requires a login). */
public class ExchangeRecordActivity extends PointsWebActivity {

    @Override
    protected String pageUrl() {
        String accid = AccountManager.getInstance(this).getAccid();
        // A null accid leaves the bare history address.
        return H5Urls.historyUrl + (accid == null ? "" : accid);
    }

    @Override
    protected int titleRes() {
        return R.string.exchange_record;
    }
}
