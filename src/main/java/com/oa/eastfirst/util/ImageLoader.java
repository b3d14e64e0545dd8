/*
 * Sends every picture load, whatever the overload, to into. into skips null arguments and
 * finishing activities and lets Glide fetch the url and bind it to the view. Resource and file
 * decoding go straight through BitmapFactory, which turns an out-of-memory error into null.
 * download writes the picture to a temporary sibling file, renames it into place only after a full
 * read, and uses its own thread when called from the main thread.
 */
package com.oa.eastfirst.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Loads pictures into views through Glide, decodes local pictures, and downloads a picture file.
 * All view loads go through the Context overload of Glide; a fragment uses its activity.
 */
public class ImageLoader {

    public static void loadImage(Activity activity, String url, ImageView view) {
        into(activity, url, view);
    }

    public static void loadImage(Fragment fragment, String url, ImageView view) {
        loadForFragment(fragment, url, view);
    }

    public static void loadForFragment(Fragment fragment, String url, ImageView view) {
        if (fragment == null) {
            return;
        }
        // getActivity is null for a detached fragment, and into then returns without loading.
        into(fragment.getActivity(), url, view);
    }

    public static void loadForContext(Context context, String url, ImageView view) {
        into(context, url, view);
    }

    public static void load(Context context, String url, ImageView view) {
        into(context, url, view);
    }

    public static void display(Context context, String url, ImageView view) {
        into(context, url, view);
    }

    public static void loadImageResource(Activity activity, int resId, ImageView view) {
        if (activity == null || view == null) {
            return;
        }
        try {
            // If Glide throws, the resource is set directly on the view instead.
            Glide.with(activity).load(resId).into(view);
        } catch (Exception e) {
            view.setImageResource(resId);
        }
    }

    /** Decodes a drawable resource to a bitmap. */
    public static Bitmap loadBitmap(Context context, int resId) {
        try {
            return BitmapFactory.decodeResource(context.getResources(), resId);
        } catch (OutOfMemoryError e) {
            return null;
        }
    }

    /** Decodes a picture file (e.g. a site icon for a home screen shortcut); null if unreadable. */
    public static Bitmap loadIcon(Context context, String path) {
        if (TextUtils.isEmpty(path) || !new File(path).exists()) {
            return null;
        }
        try {
            // decodeFile returns null for content it cannot decode; only an out-of-memory error
            // needs catching.
            return BitmapFactory.decodeFile(path);
        } catch (OutOfMemoryError e) {
            return null;
        }
    }

    /**
     * Saves the picture at url to path. Off the main thread this runs in place; on it, on a new
     * thread. Failures leave no partial file behind.
     */
    public static void download(final String url, Context context, final String path) {
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(path)) {
            return;
        }
        Runnable task = new Runnable() {
            @Override
            public void run() {
                fetch(url, path);
            }
        };
        // Android rejects network access on the main thread, so the work moves to a new thread
        // there; a background caller blocks until the file is written or fails.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            new Thread(task).start();
        } else {
            task.run();
        }
    }

    private static void fetch(String url, String path) {
        File target = new File(path);
        // Writing goes to this sibling first, so path never holds a half-downloaded picture.
        File temp = new File(path + ".tmp");
        HttpURLConnection conn = null;
        InputStream in = null;
        OutputStream out = null;
        boolean done = false;
        try {
            File dir = target.getParentFile();
            if (dir != null && !dir.exists()) {
                dir.mkdirs();
            }
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(10000);
            // Reads may wait longer than the connect timeout allows.
            conn.setReadTimeout(15000);
            conn.setInstanceFollowRedirects(true);
            // On a non-200 status nothing is written; finally still disconnects and deletes the
            // temp file, which does not exist yet.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return;
            }
            in = conn.getInputStream();
            out = new FileOutputStream(temp);
            byte[] buf = new byte[4096];
            int len;
            while ((len = in.read(buf)) != -1) {
                out.write(buf, 0, len);
            }
            // Closed and nulled before the rename, so the data is flushed and finally does not
            // close it a second time.
            out.close();
            out = null;
            // If the rename fails, done stays false and the temp file is deleted.
            done = temp.renameTo(target);
        } catch (Exception e) {
        } finally {
            try {
                if (out != null) {
                    out.close();
                }
                if (in != null) {
                    in.close();
                }
            } catch (Exception e) {
            }
            if (conn != null) {
                conn.disconnect();
            }
            if (!done) {
                temp.delete();
            }
        }
    }

    private static void into(Context context, String url, ImageView view) {
        if (context == null || view == null || TextUtils.isEmpty(url)) {
            return;
        }
        // A finishing activity is skipped before Glide is asked to bind to it.
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        try {
            Glide.with(context).load(url).into(view);
        } catch (Exception e) {
            // e.g. the activity is already destroyed
        }
    }
}
