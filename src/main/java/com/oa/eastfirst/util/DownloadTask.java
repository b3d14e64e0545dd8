/*
 * Runs one file download per instance. startDownloadIfAllowed checks the network, beginDownload
 * starts a worker thread running download, and download streams the response into getFilePath
 * while posting progress and the outcome to the listener through a main-looper handler. paused and
 * stopped are volatile because the UI thread sets them while the worker reads them between chunks.
 * A pause keeps the bytes already written, and a later beginDownload measures the file to decide
 * where to continue.
 */
package com.oa.eastfirst.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.guangsu.browser.R;

import java.io.File;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads one url into AppConstants.apkDir with HttpURLConnection on its own thread. A pause
 * keeps the partial file; resuming continues it with a Range request. Not the download-list store
 * com.oa.eastfirst.store.DownloadTask.
 *
 * Listener calls, all on the main thread, follow the download callbacks of this package
 * (DownloadCallBack): onProgress while loading; onFinish(url, path) when the file is complete;
 * onError(url, path, "completely") when the server says there is nothing left to load, and
 * onError(url, path, "") when the download failed.
 */
public class DownloadTask {

    /**
     * The listener the download list registers. Implementers write onFinished(url, file, flag),
     * which tests flag "completely", and onError(url, file), which takes the finished file; the
     * callbacks call them as onError(url, file, flag) and onFinish(url, file), mapped here.
     */
    public interface DownloadListener {
        /**
         * current and total arrive already formatted by FileUtil.formatSize; percent runs from 0
         * to 100.
         */
        void onProgress(String url, String current, String total, int percent);

        void onError(String url, String file);

        void onFinished(String url, String file, String flag);

        /** The callbacks' name for onFinished. */
        default void onError(String url, String file, String flag) {
            onFinished(url, file, flag);
        }

        /** The callbacks' name for the finished file, which implementers take in onError. */
        default void onFinish(String url, String file) {
            onError(url, file);
        }
    }

    /** The same listener, as the app-detail download buttons implement it. */
    public interface DownloadListener2 extends DownloadListener {
    }

    /**
     * Shared by all instances. Every listener call is posted through it, so listeners never run on
     * the worker thread.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    final Context context;
    String url;
    /**
     * Read on the main thread when a posted call runs, so a listener set after the download began
     * still receives the later calls.
     */
    DownloadListener2 listener;
    /** Set by a pause (togglePause, or declining the mobile-network question). */
    volatile boolean paused;
    /** Set when the download ended, by completion or by failure. */
    volatile boolean stopped;
    /** Ask before loading over a mobile network. */
    private final boolean confirmOnMobile;
    /**
     * The current worker; only the synchronized beginDownload reads or replaces it.
     */
    private Thread worker;

    public DownloadTask(Context context, String url, boolean confirmOnMobile) {
        this.context = context;
        this.url = url;
        this.confirmOnMobile = confirmOnMobile;
    }

    public void setDownloadListener(DownloadListener2 listener) {
        this.listener = listener;
    }

    /**
     * Starts on Wi-Fi. On a mobile network it asks first (when asked to and the context can show
     * a dialog): Confirm starts (NegativeClickListener), Cancel leaves it paused
     * (PositiveClickListener). Without any network the listener gets a failure.
     */
    public void startDownloadIfAllowed() {
        if (HttpRequests.isWifiConnected(context)) {
            beginDownload();
        } else if (HttpRequests.isAnyNetworkConnected(context)) {
            // The dialog needs a live Activity. With another kind of context, a finishing
            // activity, or confirmOnMobile false, the download starts at once.
            if (confirmOnMobile && context instanceof Activity && !((Activity) context).isFinishing()) {
                new AlertDialog.Builder(context)
                        .setTitle(R.string.Tips)
                        .setMessage(R.string.no_wifi)
                        .setNegativeButton(R.string.Confirm, new NegativeClickListener(this))
                        .setPositiveButton(R.string.Cancel, new PositiveClickListener(this))
                        .setCancelable(false)
                        .show();
            } else {
                beginDownload();
            }
        } else {
            // With no network at all, the task is marked stopped and reported as an ordinary
            // failure with flag "", without any attempt to connect.
            stopped = true;
            notifyResult(false, "");
        }
    }

    /** Starts (or continues) the download unless it is already running. */
    public synchronized void beginDownload() {
        // Both flags are cleared before the alive check, so calling this on a running download
        // also cancels a pause the worker has not noticed yet.
        paused = false;
        stopped = false;
        if (worker != null && worker.isAlive()) {
            return;
        }
        worker = new Thread(new Runnable() {
            @Override
            public void run() {
                download();
            }
        });
        // A fresh Thread is created each time, because a finished Thread cannot be started again.
        worker.start();
    }

    public boolean isPaused() {
        return paused;
    }

    public boolean isStopped() {
        return stopped;
    }

    /** Pauses a running download and continues a paused one. */
    public void togglePause() {
        if (paused) {
            resumeDownload();
        } else {
            // Only sets the flag: the worker sees it after its current read returns, and no
            // callback reports the pause.
            paused = true;
        }
    }

    /** Continues after a pause or a failure from where the file ends. */
    public void resumeDownload() {
        beginDownload();
    }

    public String getFilePath() {
        // The name comes from the url, so two tasks for the same url share one file and continue
        // each other's bytes.
        return AppConstants.apkDir + "/" + FileUtil.getFileName(url);
    }

    private void download() {
        String path = getFilePath();
        File file = new File(path);
        HttpURLConnection conn = null;
        InputStream in = null;
        RandomAccessFile out = null;
        try {
            File dir = file.getParentFile();
            if (dir != null && !dir.exists()) {
                dir.mkdirs();
            }
            // The existing file length is the resume point: a 3000000-byte partial file asks for
            // "bytes=3000000-".
            long done = file.exists() ? file.length() : 0;
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(20000);
            conn.setInstanceFollowRedirects(true);
            if (done > 0) {
                conn.setRequestProperty("Range", "bytes=" + done + "-");
            }
            int code = conn.getResponseCode();
            // 416 says the requested range starts at or past the end. It is reported through
            // notifyResult(false, "completely") rather than as finished.
            if (code == 416) {
                // nothing left to load: the file is already complete
                stopped = true;
                notifyResult(false, "completely");
                return;
            }
            // A 200 means the server ignored the Range and is sending the whole file, so writing
            // restarts at 0. Any code other than 200 or 206 goes to the failure path.
            if (code == HttpURLConnection.HTTP_OK) {
                done = 0;
            } else if (code != HttpURLConnection.HTTP_PARTIAL) {
                throw new java.io.IOException("HTTP " + code);
            }
            long length = conn.getContentLength();
            // For a 206 the Content-Length covers only the rest: 3000000 already done plus 2000000
            // sent gives a total of 5000000. An unknown length leaves total at -1, which turns off
            // percentage reports.
            long total = length > 0 ? done + length : -1;
            out = new RandomAccessFile(file, "rw");
            // Truncating on a fresh start drops the bytes of an older, longer file before writing
            // from the beginning.
            if (done == 0) {
                out.setLength(0);
            }
            out.seek(done);
            in = conn.getInputStream();
            byte[] buf = new byte[8192];
            int len;
            int lastPercent = -1;
            while ((len = in.read(buf)) != -1) {
                // Checked after each read and before writing, so the bytes of that read are
                // dropped and the file length still equals exactly the bytes written.
                if (paused || stopped) {
                    // The return still passes through finally, which closes the stream, the file
                    // and the connection; no result is reported.
                    return;
                }
                out.write(buf, 0, len);
                done += len;
                if (total > 0) {
                    // The percent is an integer posted only when it changes, so there are at most
                    // 101 posts per run. With total 5000000 after 3100000 bytes, 3100000 * 100 /
                    // 5000000 = 62.
                    int percent = (int) (done * 100 / total);
                    if (percent != lastPercent) {
                        lastPercent = percent;
                        notifyProgress(done, total, percent);
                    }
                }
            }
            // A stream that ends before the announced total becomes a failure, and the partial
            // file stays for a later resume.
            if (total > 0 && done < total) {
                throw new java.io.IOException("connection closed early");
            }
            // With no known length, one final 100% report gives the size actually received as both
            // current and total.
            if (total <= 0) {
                notifyProgress(done, done, 100);
            }
            stopped = true;
            notifyResult(true, null);
        } catch (Exception e) {
            // A failure after a pause, such as the stream breaking, is not reported, so the task
            // stays paused rather than stopped.
            if (!paused) {
                stopped = true;
                notifyResult(false, "");
            }
        } finally {
            // Closing errors are ignored. The connection is released whether the download
            // finished, failed or was paused.
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (Exception e) {
            }
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    private void notifyProgress(final long current, final long total, final int percent) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onProgress(url, FileUtil.formatSize(current), FileUtil.formatSize(total), percent);
                }
            }
        });
    }

    /** finished: the file is complete; otherwise flag is "completely" or "" (failure). */
    private void notifyResult(final boolean finished, final String flag) {
        // The path is computed before posting; url and listener are read only when the Runnable
        // runs on the main thread.
        final String path = getFilePath();
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                // finished goes to onFinish, and everything else to the three-argument onError;
                // the DownloadListener defaults route both to the implementer's methods.
                if (finished) {
                    listener.onFinish(url, path);
                } else {
                    listener.onError(url, path, flag);
                }
            }
        });
    }
}
