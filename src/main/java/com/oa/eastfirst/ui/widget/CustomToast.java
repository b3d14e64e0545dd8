/*
 * Toast subclass whose static showToast overloads all pass only the text or string resource to
 * ToastUtil, so the duration argument has no effect here.
 */
package com.oa.eastfirst.ui.widget;

import android.content.Context;
import android.widget.TextView;
import android.widget.Toast;

import com.oa.eastfirst.util.ToastUtil;

/**
 * Toast whose static helpers forward to ToastUtil
 */
public class CustomToast extends Toast {

	private static CustomToast sInstance = null;
	private static CustomToast sFallbackInstance = null;

	TextView messageView;

	@Override
	public void setText(CharSequence message) {
		// The message goes to messageView rather than to Toast's own text handling.
		messageView.setText(message);
	}

	static public void showToast(Context c, String text, int duration) {
		ToastUtil.show(c, text);
	}

	/**
	 * The reuse flag has no effect, so this overload acts exactly like the three-argument text
	 * form.
	 */
	static public void showToast(Context c, String text, int duration,
			boolean reuse) {
		ToastUtil.show(c, text);
	}

	static public void showToast(Context c, int id_res, int duration) {
		ToastUtil.show(c, id_res);
	}

	// Ensures that this cannot be instantiated without extending class
	protected CustomToast() {
		// Passes a null Context to the Toast constructor.
		super(null);
	}

}
