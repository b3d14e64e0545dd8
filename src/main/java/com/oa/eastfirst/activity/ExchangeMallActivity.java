/*
 * A points web page whose address is MALL_URL completed by ApiParams.buildLoginPayload. Each page
 * address the web view reports is checked, and when it is the success page for a logged-in user
 * the stored login info is passed to LoginInfoSaver.sync.
 */
package com.oa.eastfirst.activity;

import com.guangsu.browser.R;
import com.oa.eastfirst.account.AccountManager;
import com.oa.eastfirst.account.ApiParams;
import com.oa.eastfirst.account.LoginInfoSaver;
import com.oa.eastfirst.util.AppConstants;
import com.oa.eastfirst.util.H5Urls;

/**
 * The exchange mall, where gold is spent on goods. The mall sends the page to H5Urls.mallSuccessUrl
 * or mallFailureUrl after an exchange; on success the user's gold is fetched again.
 */
public class ExchangeMallActivity extends PointsWebActivity {

    /**
     * The code names no address for the mall itself; it sits beside its result pages (mall/success,
     * mall/failure) and, like the other points pages, is completed with the user after "k=".
     */
    static final String MALL_URL = AppConstants.portalBaseUrl + "mall?k=";

    @Override
    protected String pageUrl() {
        // The login payload is appended to the base ending in "k=".
        return ApiParams.buildLoginPayload(MALL_URL);
    }

    @Override
    protected int titleRes() {
        return R.string.exchange_mall;
    }

    @Override
    protected void onPageUrl(String pageUrl) {
        AccountManager manager = AccountManager.getInstance(this);
        // startsWith lets a success address that carries a query string still match; a logged-out
        // user triggers nothing.
        if (pageUrl.startsWith(H5Urls.mallSuccessUrl) && manager.isLoggedIn()) {
            new LoginInfoSaver().sync(this, manager.getLoginInfo(this), null, null);
        }
    }
}
