/*
 * Saves the given LoginInfo with LoginInfoSaver on this thread. It then posts IntegralTextUpdater
 * to the activity's mainHandler, so the bonus texts refresh only after saving.
 */
package com.oa.eastfirst;

import com.oa.eastfirst.account.LoginInfoSaver;
import com.oa.eastfirst.domain.LoginInfo;
import com.oa.eastfirst.util.AppContextHolder;

/**
 * 积分刷新线程
 */
class IntegralLoginThread extends Thread {
    final IntegralActivity activity;
    final LoginInfo info;

    IntegralLoginThread(IntegralActivity activity, LoginInfo info) {
        this.activity = activity;
        this.info = info;
    }

    @Override
    public void run() {
        new LoginInfoSaver().save(AppContextHolder.getContext(), info);
        activity.mainHandler.post(new IntegralTextUpdater(this));
    }
}
