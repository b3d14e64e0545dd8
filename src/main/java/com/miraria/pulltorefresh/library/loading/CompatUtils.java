/*
 * Two static helpers hide an API-level branch: one posts a runnable to a view and one sets a
 * view's background drawable, taking the JELLY_BEAN path through Api16Impl when the running SDK
 * allows it.
 */
package com.miraria.pulltorefresh.library.loading;

import android.annotation.TargetApi;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;

public class CompatUtils {

    /**
     * On JELLY_BEAN and later the runnable runs with the next animation frame; older releases get
     * a fixed 16 ms delay instead.
     */
    public static void postRunnable(View view, Runnable runnable) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            Api16Impl.postOnAnimationCompat(view, runnable);
        } else {
            view.postDelayed(runnable, 16);
        }
    }

    public static void applyBackground(View view, Drawable background) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            Api16Impl.setBackgroundDrawableCompat(view, background);
        } else {
            //noinspection deprecation
            view.setBackgroundDrawable(background);
        }
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    static class Api16Impl {
        public static void postOnAnimationCompat(View v, Runnable r) {
            v.postOnAnimation(r);
        }

        public static void setBackgroundDrawableCompat(View v, Drawable d) {
            //noinspection deprecation
            v.setBackgroundDrawable(d);
        }
    }
}
