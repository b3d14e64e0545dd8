/*
 * A bottom comment box like CommentDialog, with a sync toggle icon. Construction inflates, themes,
 * watches the text and sizes the window. SyncCommentTextWatcher updates the counter and post
 * colour through the package-private views, and SyncKeyListener closes the dialog through the root
 * layout's pre-IME hook. Taps on the toggle flip the synced flag and its icon. A post passes the
 * trimmed text and 1 or 0 for the flag to a SyncCommentListener.
 */
package com.oa.eastfirst.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.guangsu.browser.R;
import com.oa.eastfirst.application.BaseApplication;
import com.oa.eastfirst.ui.widget.EventPreImeRelativeLayout;

/**
 * 评论框
 */
@SuppressLint("InflateParams")
public class SyncCommentDialog extends Dialog {
    private Context context;
    private RelativeLayout bottomLayout;
    private EventPreImeRelativeLayout rootLayout;

    private ImageView selectView;
    /**
     * Package-private so SyncCommentTextWatcher can read the text and write the counter and post
     * colour.
     */
    EditText commentEdit;
    TextView countView;
    TextView postView;
    private TextView desView;
    private RelativeLayout editLayout;
    /**
     * Starts false, matching the not-synced icon that applyTheme sets; only toggleSync changes it.
     */
    private boolean synced;
    private SyncCommentListener listener;

    /**
     * Set by the field initializer before initView runs, so the root layout never receives null.
     */
    private EventPreImeRelativeLayout.PreImeListener keyListener = new SyncKeyListener(this);


    public SyncCommentDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
        initView();
    }

    /**
     * Hides the soft keyboard through the focused view's window token before closing, so it does
     * not outlive the dialog.
     */
    @Override
    public void dismiss() {
        InputMethodManager imm = (InputMethodManager) context
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // With no focused view there is no keyboard to hide.
        if (getCurrentFocus() != null) {
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
        super.dismiss();
    }

    /**
     * Only the toggle and the post view get click handlers. applyTheme needs every view found
     * first, and the watcher comes after theming so the first edit sets the post colour.
     */
    private void initView() {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_comment_synchrony, null);
        setContentView(view);
        rootLayout = view.findViewById(R.id.layout_root);
        rootLayout.setEventPreImeRelativeLayoutListener(keyListener);
        editLayout = view.findViewById(R.id.layout_edit);
        bottomLayout = view.findViewById(R.id.layout_bottom);
        desView = view.findViewById(R.id.tv_des);
        postView = view.findViewById(R.id.tv_post);
        countView = view.findViewById(R.id.tv_number);
        selectView = view.findViewById(R.id.iv_select);
        commentEdit = view.findViewById(R.id.et_comment);
        selectView.setOnClickListener(new SyncClickListener());
        postView.setOnClickListener(new SyncClickListener());
        applyTheme();
        addTextWatcher();
        adjustWindow();

    }

    /**
     * Bottom-anchored at full width and a fixed 155 dp height; at density 2.0 that is 310 px.
     */
    private void adjustWindow() {
        float density = context.getResources().getDisplayMetrics().density;
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = (int) (density * 155);
        window.setAttributes(lp);
    }

    /**
     * Reads night mode once at construction. It also sets the not-synced icon so the image agrees
     * with synced being false.
     */
    private void applyTheme() {
        if (BaseApplication.isNightMode) {
            bottomLayout.setBackgroundColor(Color.parseColor("#222222"));
            desView.setTextColor(Color.parseColor("#6a6a6a"));
            postView.setTextColor(Color.parseColor("#6a6a6a"));
            countView.setTextColor(Color.parseColor("#555555"));
            commentEdit.setTextColor(Color.parseColor("#6a6a6a"));
            commentEdit.setHintTextColor(Color.parseColor("#555555"));
            selectView.setImageResource(R.drawable.comment_not_synchrony_night);
            editLayout.setBackgroundResource(R.drawable.bg_comment_edittext_night);
        } else {
            bottomLayout.setBackgroundColor(Color.parseColor("#f8f8f8"));
            desView.setTextColor(Color.parseColor("#888888"));
            postView.setTextColor(Color.parseColor("#888888"));
            countView.setTextColor(Color.parseColor("#BABABA"));
            commentEdit.setTextColor(Color.parseColor("#333333"));
            commentEdit.setHintTextColor(Color.parseColor("#BABABA"));
            selectView.setImageResource(R.drawable.comment_not_synchrony_day);
            editLayout.setBackgroundResource(R.drawable.bg_comment_edittext_day);
        }
    }

    private void addTextWatcher() {
        commentEdit.addTextChangedListener(new SyncCommentTextWatcher(this));
    }

    private class SyncClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // Dispatch is by view id; the shared handler serves the toggle and the post view.
            switch (v.getId()) {
                case R.id.tv_cancel:
                    if (listener != null) {
                        listener.onCancel();
                    }
                    break;
                case R.id.tv_post:
                    // Empty or whitespace-only input posts nothing; "  ok " posts "ok" with 1 when
                    // synced and 0 otherwise.
                    if (commentEdit.getText().toString().trim().length() > 0) {
                        int isSync = 0;
                        if (synced) {
                            isSync = 1;
                        }
                        if (listener != null) {
                            listener.onPost(commentEdit.getText().toString().trim(), isSync);
                        }
                    }
                    break;
                case R.id.iv_select:
                    toggleSync();
                    break;
            }
        }
    }


    /**
     * Flips the flag and swaps the icon. The mode is read at each tap, so the icon follows the
     * current mode even if it changed after construction.
     */
    private void toggleSync() {
        synced = !synced;
        if (synced) {
            if (BaseApplication.isNightMode) {
                selectView.setImageResource(R.drawable.comment_synchrony_night);
            } else {
                selectView.setImageResource(R.drawable.comment_synchrony_day);
            }
        } else {
            if (BaseApplication.isNightMode) {
                selectView.setImageResource(R.drawable.comment_not_synchrony_night);
            } else {
                selectView.setImageResource(R.drawable.comment_not_synchrony_day);
            }
        }
    }


    /**
     * With clickability off, taps on the toggle no longer reach toggleSync, so the flag keeps its
     * current value.
     */
    public void setSelectEnabled(boolean enabled) {
        selectView.setClickable(enabled);
    }

    public void setListener(SyncCommentListener listener) {
        this.listener = listener;
    }

    /**
     * onPost receives the trimmed non-empty comment and a sync flag of 1 or 0.
     */
    public interface SyncCommentListener {
        void onCancel();

        void onPost(String comment, int isSync);
    }

}
