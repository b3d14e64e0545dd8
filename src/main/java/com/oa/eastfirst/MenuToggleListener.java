/*
 * Forwards every click to MainActivity.closeOrOpenMenu, always passing the argument true.
 */
package com.oa.eastfirst;

import android.view.View;

/**
 * 主页面菜单开关按钮点击事件
 */
class MenuToggleListener implements View.OnClickListener {
    final MainActivity activity;

    MenuToggleListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.closeOrOpenMenu(true);
    }
}
