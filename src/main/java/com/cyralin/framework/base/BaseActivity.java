/*
 * Abstract Activity base that gives subclasses one reusable Toast and logging helpers. Each log
 * and logError overload forwards its message or Throwable to Logger, tagged with this object's TAG
 * field.
 */
package com.cyralin.framework.base;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.widget.Toast;

import com.cyralin.framework.log.Logger;

/**
 * 抽象的Activity基类，为子类提供Toast和日志等方法
 */
public abstract class BaseActivity extends Activity {

	/** 上下文对象 */
	protected Context context;

	/**
	 * 进度条
	 */
	private ProgressDialog pd = null;

	private Toast toast;

	private String TAG;

	/**
	 * 展示toast
	 * 
	 * @param msg
	 */
	public void showToast(String msg) {
		// The Toast is built on first use and then reused, so a new message replaces the text of
		// the popup on screen instead of queuing another one.
		if (toast == null) {
			toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
		} else {
			toast.setText(msg);
		}
		toast.show();
	}

	/**
	 * 日志
	 * 
	 * @param arg0
	 */
	public void log(String arg0) {
		Logger.log(TAG, arg0);
	}

	public void log(String arg0, Throwable arg1) {
		Logger.log(TAG, arg0, arg1);
	}

	/**
	 * 错误日志
	 * 
	 * @param arg0
	 */
	public void logError(String arg0) {
		Logger.error(TAG, arg0);
	}

	public void logError(String arg0, Throwable arg1) {
		Logger.error(TAG, arg0, arg1);
	}

	public void logError(Throwable arg0) {
		Logger.error(TAG, arg0);
	}

}
