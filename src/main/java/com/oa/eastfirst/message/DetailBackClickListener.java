/*
 * Click handler that passes the press to the detail activity's onBackPressed, so a view acts as
 * the back key.
 */
package com.oa.eastfirst.message;

import android.view.View;

class DetailBackClickListener implements View.OnClickListener {

    final IntegralExchangeDetailActivity activity;

    DetailBackClickListener(IntegralExchangeDetailActivity context) {//返回事件
        this.activity = context;
    }

    public void onClick(View v) {
        activity.onBackPressed();
    }
}
