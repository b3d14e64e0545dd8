/*
 * A prompt with a message and login and cancel buttons, shown full width with 40 px side padding,
 * wrapped height and a bottom animation. The two package-level click classes dismiss it and then
 * read the package-private listener to report which button was pressed.
 */
package com.oa.eastfirst.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.guangsu.browser.R;

public class ShareLoginDialog extends Dialog {

    private TextView contentView;
    private Button loginButton;
    private Button cancelButton;
    /**
     * Package-private so the click handlers can call it; may stay null, and they check for that.
     */
    ShareLoginDialog.ShareLoginListener listener;

    public ShareLoginDialog(Context context) {
        super(context, R.style.ShareLoginTip);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The title feature has to be requested before the content view is set.
        setContentView(R.layout.dialog_share_login_tip);

        contentView = (TextView) findViewById(R.id.tv_context);
        loginButton = (Button) findViewById(R.id.tv_login);
        cancelButton = (Button) findViewById(R.id.tv_cancel);

        Window dialogWindow = getWindow();
        dialogWindow.setWindowAnimations(R.style.AnimBottom);
        dialogWindow.getDecorView().setPadding(40, 0, 40, 0);

        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(lp);

        bindListeners();
    }

    /**
     * The views are looked up in the constructor, so these setters work any time after
     * construction.
     */
    public void setContent(String content) {
        this.contentView.setText(content);
    }

    public void setLoginText(String text) {
        this.loginButton.setText(text);
    }

    public void setCancelText(String text) {
        this.cancelButton.setText(text);
    }


    public void setListener(ShareLoginListener listener) {
        this.listener = listener;
    }

    /**
     * Each button gets its own handler, and each handler dismisses before calling back.
     */
    private void bindListeners() {
        loginButton.setOnClickListener(new ShareLoginClickListener(this));

        cancelButton.setOnClickListener(new ShareCancelClickListener(this));
    }

    /**
     * onLogin or onCancel is called after the dialog has already been dismissed.
     */
    public interface ShareLoginListener {
        void onLogin();

        void onCancel();
    }


}
