/*
 * Listener that reacts to request failures with toasts: error codes -1 and -2 and the no-network
 * event each show a message, and onNoNetwork also closes the given dialog. Every other event
 * returns false and does nothing.
 */
package com.oa.eastfirst.account2;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;

import com.guangsu.browser.R;
import com.oa.eastfirst.account.listener.ReviewListener;
import com.oa.eastfirst.ui.widget.CustomToast;

/**
 * 网络错误的通用处理对象
 * 
 */
public class DialogResultHandler implements ReviewListener{
	Context context;
	Dialog dialog;
	@SuppressLint("HandlerLeak")
	public DialogResultHandler(Context context,Dialog dialog) {
		this.context = context;
		this.dialog = dialog;
	}
	
	@Override
	public boolean notifyStart() {
		return false;
	}

	@Override
	public boolean notifySuccess(Object data) {
		return false;
	}
	@Override
	public boolean notifyError(int code) {
		// Returns true only for the two codes the response handlers raise: -1 for a null reply, -2
		// when parsing throws or a refreshed key comes back empty.
		boolean dealed = true;
		switch (code) {
		case -2:
			CustomToast.showToast(context, context.getString(R.string.data_exception), 0);
			break;
		case -1:
			CustomToast.showToast(context, context.getString(R.string.internet_not_good), 0);
			break;
		default:
			dealed = false;
			break;
		}
		return dealed;
	}

	@Override
	public boolean notifyErrorMessage(int code, String message) {
		return false;
	}
	
	@Override
	public boolean onErrorMessage(String message) {
		return false;
	}

	@Override
	public boolean onNoNetwork() {
		if(dialog!=null){//有 dialog 时才关闭
			dialog.dismiss();
		}
		CustomToast.showToast(context, context.getString(R.string.no_internet), 0);
		return true;
	}

	@Override
	public boolean onEmptyData() {
		return false;
	}

	@Override
	public boolean notifyFailure() {
		return false;
	}

}
