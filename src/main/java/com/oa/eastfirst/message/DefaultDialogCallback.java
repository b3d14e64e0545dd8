/*
 * Gives every ReviewListener callback a body that does nothing and returns false, so subclasses
 * such as MessageManager's callback override only the events they handle.
 */
package com.oa.eastfirst.message;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;

import com.oa.eastfirst.account.listener.ReviewListener;

public class DefaultDialogCallback implements ReviewListener {

	/**
	 * Both fields are stored for subclasses and are not read here; the dialog may be null, as
	 * FetchRunnable passes null.
	 */
	Dialog dialog;
	Context context;

	@SuppressLint("HandlerLeak")
	public DefaultDialogCallback(Context context, Dialog dialog) {
		this.context = context;
		this.dialog = dialog;
	}

	@Override
	public boolean notifyError(int errorCode) {
		return false;
	}

	@Override
	public boolean notifyStart() {
		return false;
	}

	@Override
	public boolean onNoNetwork() {
		return false;
	}

	@Override
	public boolean onEmptyData() {
		return false;
	}

    @Override
    public boolean onErrorMessage(String s) {
        return false;
    }

    @Override
    public boolean notifyErrorMessage(int statusCode, String result) {
        return false;
    }

    @Override
    public boolean notifySuccess(Object obj) {
        return false;
    }

    @Override
    public boolean notifyFailure() {
        return false;
    }
}
