/*
 * Click handler that calls refreshNews on the held detail activity, so any view it is attached to
 * reloads that page.
 */
package com.oa.eastfirst.message;

import android.view.View;

class DetailRefreshClickListener implements View.OnClickListener {

    final IntegralExchangeDetailActivity activity;//当前视图

    DetailRefreshClickListener(IntegralExchangeDetailActivity activity) {//刷新点击事件
        this.activity = activity;
    }

    public void onClick(View v) {
        activity.refreshNews();//刷新
    }
}
