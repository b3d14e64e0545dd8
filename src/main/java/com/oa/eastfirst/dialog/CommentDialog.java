/*
 * A comment box anchored to the bottom of the screen. The constructor inflates the layout, finds
 * its views and colours them for day or night mode, then attaches a text watcher and sizes the
 * window. CommentTextWatcher reads the package-private edit, count and post views to update the
 * counter and the post colour on each edit. CommentKeyListener closes the dialog through the root
 * layout's pre-IME hook. Taps on cancel or post go to the CommentListener set with setListener.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.guangsu.browser.R;
import com.oa.eastfirst.application.BaseApplication;
import com.oa.eastfirst.ui.widget.EventPreImeRelativeLayout;

/**
 * 评论框
 *
 * @file CommentDialog.java
 */
@SuppressLint("InflateParams")
public class CommentDialog extends Dialog {
    /**
     * Used to inflate the layout, look up the input method service and read display density;
     * CommentTextWatcher also uses it to show its toast.
     */
    Context context;
    private RelativeLayout bottomLayout;
    private EventPreImeRelativeLayout rootLayout;

    /**
     * Package-private so CommentTextWatcher can read the text and update the counter and post
     * colour.
     */
    EditText commentEdit;
    TextView countView;
    private TextView cancelView;
    TextView postView;
    private RelativeLayout editLayout;
    private CommentListener listener;

    /**
     * Field initializers run before the constructor body, so this is already set when initView
     * hands it to the root layout.
     */
    private EventPreImeRelativeLayout.PreImeListener keyListener = new CommentKeyListener(this);

    public CommentDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
        initView();
    }

    /**
     * Hides the soft keyboard before the window goes, using the focused view's token, so it does
     * not stay on screen after the dialog closes.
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
     * The order matters: applyTheme needs every view looked up first. The watcher is added after
     * theming, so the post colour set here holds until the first edit.
     */
    private void initView() {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_comment, null);
        setContentView(view);
        rootLayout = view.findViewById(R.id.layout_root);
        rootLayout.setEventPreImeRelativeLayoutListener(keyListener);
        bottomLayout = view.findViewById(R.id.layout_bottom);
        editLayout = view.findViewById(R.id.layout_edit);
        cancelView = view.findViewById(R.id.tv_cancel);
        postView = view.findViewById(R.id.tv_post);
        countView = view.findViewById(R.id.tv_number);
        commentEdit = view.findViewById(R.id.et_comment);
        cancelView.setOnClickListener(new CommentClickListener());
        postView.setOnClickListener(new CommentClickListener());
        applyTheme();
        addTextWatcher();
        adjustWindow();
    }

    /**
     * Pins the window to the bottom at full width and a fixed 155 dp height, truncated to whole
     * pixels; at density 3.0 that is 465 px.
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
     * Only isNightMode at construction time is read, so the colours do not change if the mode
     * switches while the dialog exists.
     */
    private void applyTheme() {
        if (BaseApplication.isNightMode) {
            bottomLayout.setBackgroundColor(Color.parseColor("#222222"));
            cancelView.setTextColor(Color.parseColor("#6a6a6a"));
            postView.setTextColor(Color.parseColor("#6a6a6a"));
            countView.setTextColor(Color.parseColor("#555555"));
            commentEdit.setTextColor(Color.parseColor("#6a6a6a"));
            commentEdit.setHintTextColor(Color.parseColor("#555555"));
            editLayout.setBackgroundResource(R.drawable.bg_comment_edittext_night);
        } else {
            bottomLayout.setBackgroundColor(Color.parseColor("#f8f8f8"));
            cancelView.setTextColor(Color.parseColor("#6a6a6a"));
            postView.setTextColor(Color.parseColor("#6a6a6a"));
            countView.setTextColor(Color.parseColor("#BABABA"));
            commentEdit.setTextColor(Color.parseColor("#333333"));
            commentEdit.setHintTextColor(Color.parseColor("#BABABA"));
            editLayout.setBackgroundResource(R.drawable.bg_comment_edittext_day);
        }
    }

    private void addTextWatcher() {
        commentEdit.addTextChangedListener(new CommentTextWatcher(this));
    }

    public void setListener(CommentListener listener) {
        this.listener = listener;
    }

    /**
     * Cancel only notifies the listener and does not dismiss the dialog itself.
     */
    private class CommentClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tv_cancel:
                    if (listener != null) {
                        listener.onCancel();
                    }
                    break;
                case R.id.tv_post:
                    // Whitespace-only input is ignored, and the listener receives the trimmed
                    // text; for example, "  hi " posts "hi".
                    if (commentEdit.getText().toString().trim().length() > 0) {
                        if (listener != null) {
                            listener.onPost(commentEdit.getText().toString().trim());
                        }
                    }
                    break;
            }
        }
    }

    /**
     * Callbacks for the two buttons; onPost is only called with a non-empty trimmed string.
     */
    public interface CommentListener {
        void onCancel();

        void onPost(String comment);
    }

}
