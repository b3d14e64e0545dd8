/*
 * A static holder. get() supplies the Context for every other helper here: it uses the application
 * context set by init or by the first activity, and otherwise asks BaseApplication. Main-thread
 * work goes through one lazily made Handler on the main looper. The status bar helpers all end in
 * setStatusBar, and the date helpers all end in one of the two formatTime overloads, after
 * formatDate has parsed any string. Many methods are plain aliases of each other, so changing one
 * changes every alias.
 */
package com.oa.eastfirst.util;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.guangsu.browser.R;
import com.miraria.widget.systembar.SystemBarHelper;
import com.oa.eastfirst.application.BaseApplication;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Holds the application context, the main-thread handler and the shared UI helpers (toasts, sizes,
 * colours, status bar, date labels) that screens reach statically.
 */
public class AppContextHolder {

    /**
     * Text sizes in sp stored under "text_size" (the news lists set it on their titles, 16 when
     * none is stored); Normal and Large are Mid and Big.
     */
    public static final int textSizeSmall = 14;
    public static final int textSizeMid = 16;
    public static final int textSizeBig = 18;
    public static final int textSizeBiggest = 20;
    public static final int textSizeNormal = textSizeMid;
    public static final int textSizeLarge = textSizeBig;
    public static int textSize = textSizeMid;
    public static int currentTextSize = textSizeMid;
    /** Index of the middle font size in the font size list. */
    public static int defaultIndex = 1;

    /**
     * Durations in milliseconds, shared by both formatTime overloads.
     */
    private static final long MINUTE = 60 * 1000L;
    private static final long HOUR = 60 * MINUTE;
    private static final long DAY = 24 * HOUR;

    /**
     * Overwritten by init() but set by init(Activity) only while still null; get() falls back to
     * BaseApplication until either has run.
     */
    private static Context context;
    private static Handler mainHandler;

    /** Works before init(): falls back to the application's own context. */
    public static Context get() {
        if (context == null) {
            return BaseApplication.getContext();
        }
        return context;
    }

    public static Context getContext() {
        return get();
    }

    public static void init() {
        context = BaseApplication.getContext();
    }

    /** Keeps the activity in front for helpers that need one; the context stays the application's. */
    public static void init(Activity a) {
        // Only the first activity sets the context, and only its application context is kept, so
        // later activities neither replace it nor are retained.
        if (context == null) {
            context = a.getApplicationContext();
        }
    }

    public static void setContext(Activity a) {
        init(a);
    }

    public static void attach(Activity a) {
        init(a);
    }

    public static Handler getMainHandler() {
        // Created lazily on first use and bound to the main looper, so posted Runnables run on the
        // UI thread whichever thread calls.
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        return mainHandler;
    }

    public static void post(Runnable r) {
        getMainHandler().post(r);
    }

    /** Runs at once on the main thread, else posts to it. */
    public static void runOnUiThread(Runnable r) {
        // On the main thread the Runnable runs synchronously before this returns. From any other
        // thread it is queued and runs later.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            post(r);
        }
    }

    public static void showToast(Context c, String text) {
        // A null context falls back to get(), so a toast can be shown without a screen at hand.
        Toast.makeText(c == null ? get() : c, text, Toast.LENGTH_SHORT).show();
    }

    public static void showMessage(Context c, String text) {
        showToast(c, text);
    }

    public static int getScreenHeight(Activity a) {
        DisplayMetrics dm = new DisplayMetrics();
        a.getWindowManager().getDefaultDisplay().getMetrics(dm);
        return dm.heightPixels;
    }

    public static int dpToPx(int dp) {
        // Adding 0.5 before the cast rounds to the nearest pixel: 3 dp at density 1.5 gives 4.5 +
        // 0.5 = 5.0, so 5 px.
        return (int) (dp * get().getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int getColor(int res) {
        return get().getResources().getColor(res);
    }

    public static String getString(int res) {
        return get().getResources().getString(res);
    }

    public static View inflate(int layout) {
        return LayoutInflater.from(get()).inflate(layout, null);
    }

    public static void setBackgroundColor(View view, int res) {
        view.setBackgroundColor(getColor(res));
    }

    public static void setBackgroundColorRes(View view, int res) {
        view.setBackgroundResource(res);
    }

    /** Makes the status bar translucent and tints it with the given resource, as MainActivity does. */
    public static void setStatusBar(Activity a, int res, boolean adaptNavBar) {
        // Any failure in the window or tint calls is swallowed, leaving the status bar as it was.
        try {
            // FLAG_TRANSLUCENT_STATUS exists only from KitKat on. Older systems skip the flag but
            // still go through the tint helper.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                Window win = a.getWindow();
                WindowManager.LayoutParams params = win.getAttributes();
                params.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
                win.setAttributes(params);
            }
            SystemBarHelper helper = new SystemBarHelper(a);
            helper.setStatusBarTintEnabled(adaptNavBar);
            helper.setStatusBarTintResource(res);
            helper.apply(false, a);
        } catch (Exception e) {
        }
    }

    public static void initWithBackground(Activity a, int res, boolean adaptNavBar) {
        setStatusBar(a, res, adaptNavBar);
    }

    /** Tints the status bar for the current day or night mode. */
    public static void applyTheme(Activity a) {
        if (BaseApplication.isNightMode) {
            setStatusBar(a, R.color.night_tab_background, true);
        } else {
            setStatusBar(a, R.color.bg_titlebar, true);
        }
    }

    /** Shows the label of a news kind (see NewsFragment.getItemKind) in place of its date. */
    public static void showKindLabel(TextView view, int kind) {
        // Labels and colours are parallel arrays indexed by kind. An out-of-range kind clears the
        // text and leaves the colour unchanged.
        String[] labels = {"推广", "热", "视频", "专题", "图集", "荐", "暖"};
        int[] colors = {0xFF2A90D7, 0xFFE84C3D, 0xFF9B59B6, 0xFF1ABC9C, 0xFF3498DB, 0xFFF39C12, 0xFFE67E22};
        if (kind < 0 || kind >= labels.length) {
            view.setText("");
            return;
        }
        view.setText(labels[kind]);
        view.setTextColor(colors[kind]);
    }

    /** A time in seconds or milliseconds as a label relative to now. */
    public static String formatDate(long time) {
        return formatTime(time);
    }

    /** A "yyyy-MM-dd HH:mm[:ss]" date as a label relative to now; other text is shown as it is. */
    public static String formatDate(String date) {
        if (date == null) {
            return "";
        }
        String[] patterns = {"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm"};
        for (String pattern : patterns) {
            try {
                // Each pattern gets a fresh formatter. The pattern with seconds is tried first,
                // and a text that fits neither pattern is returned unchanged.
                Date d = new SimpleDateFormat(pattern, Locale.CHINA).parse(date);
                return formatTime(d.getTime());
            } catch (Exception e) {
            }
        }
        return date;
    }

    /** Relative label: 刚刚, N分钟前, N小时前, 一天前, 两天前, and 三天前 for anything older. */
    public static String formatTime(long time) {
        // Values below 100000000000 are taken as seconds, so 1500000000 becomes 1500000000000 ms.
        // Zero and negative values are left as they are.
        if (time > 0 && time < 100000000000L) {
            time *= 1000;
        }
        // A time in the future gives a negative diff and therefore reads 刚刚.
        long diff = System.currentTimeMillis() - time;
        if (diff < MINUTE) {
            return "刚刚";
        } else if (diff < HOUR) {
            // Integer division rounds down: a diff of 150000 ms gives 150000 / 60000 = 2, so 2分钟前.
            return diff / MINUTE + "分钟前";
        } else if (diff < DAY) {
            return diff / HOUR + "小时前";
        } else if (diff < 2 * DAY) {
            return "一天前";
        } else if (diff < 3 * DAY) {
            return "两天前";
        }
        // Every age of three days or more collapses into this one label.
        return "三天前";
    }

    /** The refresh time: "MM-dd HH:mm" of now when nothing was refreshed before, else how long ago the last one was. */
    public static String formatTime(long now, long last) {
        // A last value of zero or less means there was no earlier refresh, so the clock time of
        // now is shown instead of an interval.
        if (last <= 0) {
            return new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA).format(new Date(now));
        }
        long diff = now - last;
        if (diff < MINUTE) {
            return "刚刚";
        } else if (diff < HOUR) {
            return diff / MINUTE + "分钟前";
        } else if (diff < DAY) {
            return diff / HOUR + "小时前";
        }
        // Unlike the one-argument form, days keep counting here: 50 hours gives 50 / 24 = 2, so
        // 2天前.
        return diff / DAY + "天前";
    }

    public static String formatRefreshTime(long now, long last) {
        return formatTime(now, last);
    }

    /** The tip over the row the user last saw: when it was, and that a tap refreshes. */
    public static String formatRefreshTip(long last) {
        return formatTime(System.currentTimeMillis(), last) + "看到这里，点击刷新";
    }
}
