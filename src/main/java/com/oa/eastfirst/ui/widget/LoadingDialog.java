/*
 * Builds a centered dialog from a progress layout and starts its frame animation when window focus
 * changes. create must come first, because it sets the content view and the static instance that
 * onWindowFocusChanged reads.
 */
package com.oa.eastfirst.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.TextView;

import com.guangsu.browser.R;

public class LoadingDialog extends Dialog {

    public LoadingDialog(Context context, int theme) {
        super(context, theme);
    }

    /**
     * Only the latest dialog from create is kept. onWindowFocusChanged acts on it
     * even when called on another instance.
     */
    private static LoadingDialog instance = null;

    public static LoadingDialog create(Context context) {
        instance = new LoadingDialog(context, R.style.WeslyDialog);

        instance.setContentView(R.layout.widget_progressdialog);

        // Centers the window by changing its layout attributes before the dialog is shown.
        instance.getWindow().getAttributes().gravity = Gravity.CENTER;

        return instance;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        if (instance == null) {
            return;
        }
        ImageView loadingImageView = (ImageView) instance
                .findViewById(R.id.loadingImageView);

        AnimationDrawable anim = (AnimationDrawable) loadingImageView
                .getBackground();
        // Runs on every focus change, whether focus is gained or lost. The image's background must
        // be an AnimationDrawable, or the cast throws.
        anim.start();
    }

    public LoadingDialog setMessage(String message) {
        TextView loadingMessage = (TextView) this
                .findViewById(R.id.id_tv_loadingmsg);
        if (loadingMessage != null) {
            // Without a message view the text is dropped, but this is returned either way, so
            // create(context).setMessage(text) chains.
            loadingMessage.setText(message);
        }
        return this;
    }

}
