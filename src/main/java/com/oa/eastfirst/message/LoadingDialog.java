/*
 * Builds a centred, wrap-sized progress dialog from the light progress layout and starts its frame
 * animation on window focus changes. create stores the newest dialog in a static field, and
 * onWindowFocusChanged reads its image from that field.
 */
package com.oa.eastfirst.message;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.guangsu.browser.R;

public class LoadingDialog extends Dialog {

    private static LoadingDialog instance = null;//加载对话框获取实例

    public LoadingDialog(Context context, int theme) {
        super(context, theme);
    }

    public static LoadingDialog create(Context activity) {
        // Each call overwrites the static field that onWindowFocusChanged reads.
        instance = new LoadingDialog(activity, R.style.WeslyDialog2);
        instance.setContentView(R.layout.widget_progressdialog_light);//设置视图资料
        Window window = instance.getWindow();
        window.getAttributes().gravity = Gravity.CENTER;
        // Decor padding is cleared so the dialog's size comes from its content alone.
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        return instance;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        if (instance != null) {
            ImageView waitingview = (ImageView) instance
                    .findViewById(R.id.loadingImageView);
            // The cast needs the layout to give this image an AnimationDrawable background. The
            // animation is started on every focus change, whether focus is gained or lost.
            AnimationDrawable anim = (AnimationDrawable) waitingview
                    .getBackground();//获取动画
            anim.start();
        }
    }
}
