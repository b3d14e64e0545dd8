/*
 * Gives PointsWebActivity the rules address from H5Urls and a fixed title, so the page's own title
 * is never shown.
 */
package com.oa.eastfirst.activity;

import com.guangsu.browser.R;
import com.oa.eastfirst.util.H5Urls;

/** The points rules page, opened from the points page's rules row and the points screen's last row. */
public class IntegralRuleActivity extends PointsWebActivity {

    @Override
    protected String pageUrl() {
        return H5Urls.integralRuleUrl;
    }

    @Override
    protected int titleRes() {
        return R.string.integral_rule;
    }
}
