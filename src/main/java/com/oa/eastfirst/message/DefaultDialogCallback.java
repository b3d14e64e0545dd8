package com.oa.eastfirst.message;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;

import com.oa.eastfirst.account.listener.ReviewListener;

/**
 * Listener that handles nothing: every callback returns false. Subclasses override only the events
 * they handle and return true from those.
 */
public class DefaultDialogCallback implements ReviewListener {

	Dialog dialog;
	Context context;

	/**
	 * Keeps context and dialog for subclasses; this class never reads them.
	 */
	@SuppressLint("HandlerLeak")
	public DefaultDialogCallback(Context context, Dialog dialog) {
		this.context = context;
		this.dialog = dialog;
	}

	@Override
	public boolean onError(int errorCode) {
		return false;
	}

	@Override
	public boolean onSuccess() {
		return false;
	}

	@Override
	public boolean onFailure() {
		return false;
	}

	@Override
	public boolean onCancel() {
		return false;
	}

    @Override
    public boolean onResponse(String s) {
        return false;
    }

    @Override
    public boolean onError(int statusCode, String result) {
        return false;
    }

    @Override
    public boolean onResult(Object obj) {
        return false;
    }
}
