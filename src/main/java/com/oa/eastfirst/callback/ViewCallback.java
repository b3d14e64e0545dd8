/*
 * Callback reporting an action taken on a list item, together with that item's view.
 */
package com.oa.eastfirst.callback;

import android.view.View;

/**
 * ViewCallback
 * 作用：回调
 */
public interface ViewCallback {
	public void onItemAction(View viewObject, Object action);
}
