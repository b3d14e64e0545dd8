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
     * Uses Setting.getInstance() as the context; the int is a string resource id.
     */
    public static void showShortToast(int paramInt) {
        showToastRes(Setting.getInstance(), Toast.LENGTH_SHORT, paramInt);
    }

    public static void showLongToast(int paramInt) {
        showToastRes(Setting.getInstance(), Toast.LENGTH_LONG, paramInt);
    }

    public static void showLongToast(String paramString) {
        showToastWithGravity(Setting.getInstance(), Toast.LENGTH_LONG, paramString, Gravity.BOTTOM);
    }

    public static void showToastRes(Context paramContext, int paramInt1, int paramInt2) {
        String str = paramContext.getString(paramInt2);
        showToastWithGravity(paramContext, paramInt1, str, Gravity.BOTTOM);
    }

    /**
     * Adds a fixed vertical offset of 100 px from the gravity edge.
     */
    public static void showToastWithGravity(Context paramContext, int paramInt, String paramString1, int paramInt2) {
        showCustomToast(paramContext, paramInt, paramString1, paramInt2, 100);
    }

    /**
     * Replaces the stock toast view with toast_layout and puts the text into its toast_name view.
     * paramInt1 is the duration.
     */
    public static void showCustomToast(Context paramContext, int paramInt1, String paramString, int paramInt2, int cx) {
        Toast toast = Toast.makeText(paramContext, paramString, paramInt1);
        View view = RelativeLayout.inflate(paramContext, R.layout.toast_layout, null);
        TextView textView = (TextView) view.findViewById(R.id.toast_name);
        toast.setView(view);
        textView.setText(paramString);
        toast.setGravity(paramInt2, 0, cx);
        toast.show();
    }
}
