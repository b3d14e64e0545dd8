package com.cyralin.framework.base;

import android.content.BroadcastReceiver;

/**
 * 抽象的广播接收器基类
 */
public abstract class BaseBroadcastReceiver extends BroadcastReceiver {

}
