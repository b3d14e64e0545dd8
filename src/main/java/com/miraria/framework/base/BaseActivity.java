/*
 * Base activity that creates shared helpers in onCreate and manages one reusable progress dialog.
 * The helpers are resources, the application context, an inflater on that context and an AQuery
 * bound to the activity. All showProgress overloads lead to the three-argument form, which builds
 * a spinner dialog on first use and only updates the title and message afterwards. hideProgress
 * dismisses the dialog. onStop dismisses it and drops the reference, so the next call builds a new
 * one.
 */
package com.miraria.framework.base;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Window;

import com.androidquery.AQuery;

public class BaseActivity extends FragmentActivity{
     /**
      * Set in onCreate to the runtime class name of the concrete subclass.
      */
     private String className;
     protected AQuery query;
    
     // helper
     protected Resources resources;
     protected LayoutInflater inflater;
     protected Context appContext;
     protected ProgressDialog progressDialog;

    /**
     * show progress dialog
     * 
     * @param title
     * @param msg
     */
    public ProgressDialog showProgress(String title, String msg) {
        return showProgress(title, msg, -1);
	}

    /**
     * show progress dialog
     * 
     * @param title
     */
    public ProgressDialog showProgress(int title) {
        // Looks up the title through resources, so this must run after onCreate. The message is
        // null.
        return showProgress(resources.getString(title), null, -1);
	}

    /**
     * show progress dialog
     * 
     * @param title
     * @param msg
     * @param theme
     */
    public ProgressDialog showProgress(String title, String msg, int theme) {
        // The dialog is built only once, and theme applies only then; later calls with a different
        // theme reuse the first dialog.
        if (progressDialog == null) {
            if (theme > 0) {
            	progressDialog = new ProgressDialog(this,theme);
        	} else {
            	progressDialog = new ProgressDialog(this);
        	}

            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setIndeterminate(true);
        }
        // A null or empty title keeps the previous title rather than clearing it.
        if (!TextUtils.isEmpty(title)) {
        	progressDialog.setTitle(title);
        }
        // The message is always set, so passing null clears an earlier message.
        progressDialog.setMessage(msg);
        progressDialog.show();
        return progressDialog;
    }

	public void hideProgress()
    {
        if (progressDialog != null) {
        progressDialog.dismiss();
        }
    }

    /**
     * is progress dialog show up?
     */
    public boolean isProgressShow() {
        // Reports false when no dialog has been created since the last onStop.
        return progressDialog != null ? progressDialog.isShowing() : false;
    }

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

        // apply helper
        resources = getResources();
        appContext = getApplicationContext();
        // The inflater is bound to the application context rather than to this activity.
        inflater = LayoutInflater.from(appContext);
        query = new AQuery(this);
        className = this.getClass().getName();
    }

	/**
	 * Releases what the screen holds; screens that hold something override it.
	 */
	public void destroy() {
	}

	@Override
	protected void onStop() {
		super.onStop();
		hideProgress();
		// Clearing the reference makes the next showProgress create a new dialog tied to this
		// activity.
		progressDialog = null;
	}
}
