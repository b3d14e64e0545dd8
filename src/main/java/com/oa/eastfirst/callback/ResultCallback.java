/*
 * Callback that hands back the outcome of an operation as an untyped Object.
 */
package com.oa.eastfirst.callback;

/**
 * ResultCallback 返回执行结果
 *
 */
public interface ResultCallback {
	void onResult(Object result);
}
