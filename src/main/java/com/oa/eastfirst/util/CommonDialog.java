/*
 * Wraps AlertDialog setters in methods that return this, so a dialog can be configured in one
 * chain before show(). The distinct names are needed because the AlertDialog methods of the same
 * purpose return void and cannot be overridden with another return type.
 */
package com.oa.eastfirst.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * A plain AlertDialog with fluent setters: heading, message, icon, a confirm and a cancel button;
 * then show(). Same role as com.miraria.control.ThemedDialog without its custom layout.
 */
public class CommonDialog extends AlertDialog {

    /**
     * Not cancelable: the dialog closes only through its buttons (a JS alert or confirm must be
     * settled by one of them).
     */
    public CommonDialog(Context context) {
        this(context, false);
    }

    /** cancelable: whether Back closes the dialog without a button. */
    public CommonDialog(Context context, boolean cancelable) {
        super(context);
        setCancelable(cancelable);
        // Touching outside never closes the dialog, even when cancelable is true; only Back, if
        // allowed, and the buttons do.
        setCanceledOnTouchOutside(false);
    }

    public CommonDialog setHeading(int resId) {
        setTitle(resId);
        return this;
    }

    public CommonDialog setHeading(String title) {
        setTitle(title);
        return this;
    }

    public CommonDialog setMessage2(int resId) {
        // The resource is resolved through the dialog's own context and passed on as text.
        setMessage(getContext().getString(resId));
        return this;
    }

    public CommonDialog setMessage3(CharSequence message) {
        setMessage(message);
        return this;
    }

    public CommonDialog setIcon2(int resId) {
        setIcon(resId);
        return this;
    }

    public CommonDialog setConfirmButton(String text, DialogInterface.OnClickListener listener) {
        // Calling this again for the same button slot replaces the earlier text and listener.
        setButton(DialogInterface.BUTTON_POSITIVE, text, listener);
        return this;
    }

    public CommonDialog setCancelButton(String text, DialogInterface.OnClickListener listener) {
        setButton(DialogInterface.BUTTON_NEGATIVE, text, listener);
        return this;
    }
}
