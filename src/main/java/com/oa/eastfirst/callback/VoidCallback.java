/*
 * Callback with no arguments and no result, for plain notifications.
 */
package com.oa.eastfirst.callback;

/**
 * VoidCallback 返回空的回调函数
 *
 */
public interface VoidCallback {
	void run();
}
