/*
 * Shows toasts built from the app's own toast_layout instead of the stock view. Each shorthand
 * supplies Setting.getInstance() as the context or resolves a string resource, uses bottom
 * gravity, and ends in showCustomToast. showCustomToast places the text in the layout with a
 * vertical offset of 100 pixels unless it is called directly with another offset.
 */
package com.miraria.mobiletool;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.miraria.R;

public class ToastUtil {
    /**
     * Setting.getInstance() must return a usable Context before any of these shorthands run.
     */
    public static void showShortToast(int resId) {
        showToastRes(Setting.getInstance(), Toast.LENGTH_SHORT, resId);
    }

    public static void showLongToast(int resId) {
        showToastRes(Setting.getInstance(), Toast.LENGTH_LONG, resId);
    }

    public static void showLongToast(String text) {
        showToastWithGravity(Setting.getInstance(), Toast.LENGTH_LONG, text, Gravity.BOTTOM);
    }

    public static void showToastRes(Context context, int duration, int resId) {
        String str = context.getString(resId);
        showToastWithGravity(context, duration, str, Gravity.BOTTOM);
    }

    public static void showToastWithGravity(Context context, int duration, String text, int gravity) {
        showCustomToast(context, duration, text, gravity, 100);
    }

    /**
     * Replaces the stock toast view with toast_layout and puts the text into its toast_name view.
     */
    public static void showCustomToast(Context context, int duration, String text, int gravity, int yOffset) {
        // makeText supplies the duration and a Toast to configure; its default view is replaced
        // below.
        Toast toast = Toast.makeText(context, text, duration);
        View view = RelativeLayout.inflate(context, R.layout.toast_layout, null);
        TextView textView = (TextView) view.findViewById(R.id.toast_name);
        toast.setView(view);
        textView.setText(text);
        toast.setGravity(gravity, 0, yOffset);
        toast.show();
    }
}
