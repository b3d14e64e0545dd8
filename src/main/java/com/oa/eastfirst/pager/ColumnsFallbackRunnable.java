/*
 * Runs on the controller's handler when ColumnsLoadThread found no selected titles, and chooses
 * what the screen shows. If the thread's city fetch returned data, it stops the loading animation
 * and builds the tabs. Otherwise, and only if the controller still has no titles, it builds the
 * tabs from stored column JSON. When no stored JSON exists either, it hides the welcome view and
 * shows the load error with its retry action.
 */
package com.oa.eastfirst.pager;

import android.text.TextUtils;

import com.oa.eastfirst.MainActivity;

class ColumnsFallbackRunnable implements Runnable {
    final ColumnsLoadThread loadThread;

    ColumnsFallbackRunnable(ColumnsLoadThread loadThread) {
        this.loadThread = loadThread;
    }

    @Override
    public void run() {
        if (loadThread.controller.activity != null) {
            if (!TextUtils.isEmpty(loadThread.cityJsonResult)) {
                ((MainActivity) loadThread.controller.activity).stopLoadingAnim();
                loadThread.controller.refreshTabs(false);
            } else if (loadThread.controller.titles == null || loadThread.controller.titles.size() == 0) {
                if (TextUtils.isEmpty(loadThread.controller.columnsJson)) {
                    ((MainActivity) loadThread.controller.activity).hideWelcomeView();
                    loadThread.controller.showLoadError();
                } else {
                    ((MainActivity) loadThread.controller.activity).stopLoadingAnim();
                    loadThread.controller.refreshTabs(false);
                }
            }
        }
    }
}
