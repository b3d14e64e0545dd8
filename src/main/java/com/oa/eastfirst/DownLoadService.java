/*
 * Keeps three maps keyed by url: each download's task in tasks, its record in infos (written to
 * the store on every change) and the row listener in listeners. startDownload starts, resumes or
 * queues a url depending on the running count. When a download ends, onEnded drops its task, saves
 * the record and calls startNextTask, which moves the head of waiting into the freed slot.
 * TaskListener first checks that its task is still the one held for the url, so callbacks of a
 * removed or replaced download are ignored. Row listeners hear of progress and endings only after
 * the record has been updated.
 */
package com.oa.eastfirst;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.text.TextUtils;

import com.oa.eastfirst.entity.FileInfo;
import com.oa.eastfirst.util.AppConstants;
import com.oa.eastfirst.util.DownloadTask;
import com.oa.eastfirst.util.FileUtil;

import java.io.File;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * The download manager's service. Each url is loaded by a util.DownloadTask (into the apk
 * directory, resuming with a Range request after a pause); its FileInfo is kept in the download
 * store (store.DownloadTask), and progress goes to the listener the download list registered for
 * the url. At most three downloads run at once; the others wait in a queue.
 *
 * Commands come through startService with the extras "url" and "status": tabTypeTwo (or no status)
 * starts or resumes the download, tabTypeThree pauses it, invalidId queues it.
 */
public class DownLoadService extends Service {

    /** How many downloads run at once. */
    static final int MAX_RUNNING = 3;

    /** What bindService hands back; the download list takes the service from it. */
    public class DownloadBinder extends Binder {
        public DownLoadService getService() {
            return DownLoadService.this;
        }
    }

    /**
     * One binder serves the whole life of the service; every bind gets this same object.
     */
    private final DownloadBinder binder = new DownloadBinder();
    /** The downloads this service holds (running or paused), by url. */
    private final Map<String, DownloadTask> tasks = new LinkedHashMap<String, DownloadTask>();
    /** The record of each url this service has touched. */
    private final Map<String, FileInfo> infos = new HashMap<String, FileInfo>();
    /** The list row's listener of each url. */
    private final Map<String, DownloadTask.DownloadListener> listeners = new HashMap<String, DownloadTask.DownloadListener>();
    /**
     * Urls waiting for a free slot, head first. Each appears at most once because addWaitingTask
     * skips duplicates.
     */
    private final LinkedList<String> waiting = new LinkedList<String>();
    /**
     * The persistent download store, created in onCreate. getInfo reads from it and save writes
     * each record back under its url.
     */
    private com.oa.eastfirst.store.DownloadTask store;
    /** The url startNextTask started last; null when it started none. */
    private String currentUrl;
    /** The waiting url started when the last download ended. */
    private String nextUrl;

    @Override
    public void onCreate() {
        super.onCreate();
        store = new com.oa.eastfirst.store.DownloadTask(this);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent or a missing url is ignored and changes nothing.
        String url = intent == null ? null : intent.getStringExtra("url");
        if (!TextUtils.isEmpty(url)) {
            String status = intent.getStringExtra("status");
            // A missing status counts as a start, so an intent carrying only a url begins the
            // download.
            if (status == null || AppConstants.tabTypeTwo.equals(status)) {
                startDownload(url);
            } else if (AppConstants.tabTypeThree.equals(status)) {
                pauseDownload(url);
            } else if (AppConstants.invalidId.equals(status)) {
                // Queuing also marks the record as waiting, creating the record when the url has
                // none yet, so the list can show it before it starts.
                addWaitingTask(url, true);
                FileInfo info = getInfo(url, true);
                info.setStatus(AppConstants.invalidId);
                save(info);
            }
        }
        return START_NOT_STICKY;
    }

    /** Running downloads stop where they are; they resume from there later. */
    @Override
    public void onDestroy() {
        // Loops over a copy of the keys rather than the live map. pauseDownload also marks each
        // record paused and takes it out of the queue.
        for (String url : tasks.keySet().toArray(new String[0])) {
            pauseDownload(url);
        }
        // Row listeners are dropped so the ended service holds no view from the list.
        listeners.clear();
        super.onDestroy();
    }

    /**
     * Starts the download of url, or resumes the one held for it. With three already running it
     * waits in the queue instead.
     */
    void startDownload(String url) {
        FileInfo info = getInfo(url, true);
        DownloadTask task = tasks.get(url);
        // held means a task exists that has not stopped; it may be running or paused.
        boolean held = task != null && !task.isStopped();
        // Only a download that is not already running needs a free slot. Example: with three
        // running, starting a fourth url queues it at the end with status invalidId, while
        // starting one of the three running ones again passes through.
        if (!(held && !task.isPaused()) && !canStartDownload()) {
            addWaitingTask(url, true);
            info.setStatus(AppConstants.invalidId);
            save(info);
            return;
        }
        // Taking the url out of the queue first keeps startNextTask from starting it a second time
        // later.
        waiting.remove(url);
        info.setStatus(AppConstants.tabTypeTwo);
        save(info);
        // A held task is resumed in place rather than replaced, so its partial file is kept and
        // continued.
        if (held) {
            task.resumeDownload();
            return;
        }
        task = new DownloadTask(this, url, false);
        // Each task gets its own TaskListener bound to it; this is what lets callbacks from stale
        // tasks be told apart later.
        task.setDownloadListener(new TaskListener(task));
        // The task goes into tasks before beginDownload, so callbacks that arrive right away
        // already find it there.
        tasks.put(url, task);
        // The record takes the task's file path. That path is stored with the next save, such as
        // the first progress update.
        info.setPath(task.getFilePath());
        task.beginDownload();
    }

    /** True while this service holds an unfinished download of url, running or paused. */
    public boolean isDownloading(String url) {
        DownloadTask task = tasks.get(url);
        return task != null && !task.isStopped();
    }

    /** The list is going away: its rows get no more progress. */
    public void release() {
        listeners.clear();
    }

    /** Stops the download of url where it is (and takes it out of the queue); it shows as paused. */
    public void pauseDownload(String url) {
        DownloadTask task = tasks.get(url);
        // Only a running task is toggled, because togglePause on a paused one would resume it.
        // Pausing twice therefore stays paused.
        if (task != null && !task.isStopped() && !task.isPaused()) {
            task.togglePause();
        }
        waiting.remove(url);
        // No record is created here; an unknown url only leaves the queue.
        FileInfo info = getInfo(url, false);
        if (info != null) {
            info.setStatus(AppConstants.tabTypeThree);
            save(info);
        }
    }

    /** Forgets url: its download stops and it leaves the queue. The record is the caller's. */
    public void removeDownload(String url) {
        // Taking the task out of the map first makes its later callbacks fail TaskListener's
        // check, so nothing about this url is written back after the call.
        DownloadTask task = tasks.remove(url);
        if (task != null && !task.isStopped() && !task.isPaused()) {
            task.togglePause();
        }
        waiting.remove(url);
        infos.remove(url);
        listeners.remove(url);
    }

    public int getRunningCount() {
        int count = 0;
        for (DownloadTask task : tasks.values()) {
            // Paused and stopped tasks do not count, so pausing one frees a slot for another.
            if (!task.isStopped() && !task.isPaused()) {
                count++;
            }
        }
        return count;
    }

    /** Queues url once: at the end when last, otherwise first. */
    public void addWaitingTask(String url, boolean last) {
        if (url == null || waiting.contains(url)) {
            return;
        }
        if (last) {
            waiting.addLast(url);
        } else {
            waiting.addFirst(url);
        }
    }

    /** Starts the first waiting download if one may start; getCurrentUrl tells which. */
    public void startNextTask() {
        // Cleared first, so getCurrentUrl is null whenever this call started nothing.
        currentUrl = null;
        if (canStartDownload() && !waiting.isEmpty()) {
            // poll removes the head of the queue. canStartDownload was checked just before, so
            // startDownload starts this url instead of queuing it again.
            currentUrl = waiting.poll();
            startDownload(currentUrl);
        }
    }

    public String getCurrentUrl() {
        return currentUrl;
    }

    public boolean canStartDownload() {
        return getRunningCount() < MAX_RUNNING;
    }

    /** Resumes the paused download held for url. */
    public void resumeDownload(String url) {
        startDownload(url);
    }

    public void addDownloadListener(String url, DownloadTask.DownloadListener listener) {
        listeners.put(url, listener);
    }

    public void removeDownloadListener(String url) {
        listeners.remove(url);
    }

    /** The waiting download that started when the last one ended, or null. */
    public String getNextDownloadUrl() {
        return nextUrl;
    }

    /** The package inside the apk at path; null for another file. */
    public static String getApkPackageName(Context context, String path) {
        return FileUtil.getPackageName(context, path);
    }

    /** localPath when a downloaded file lies there, otherwise null. */
    public static String getDownloadedFile(Context context, String localPath) {
        if (TextUtils.isEmpty(localPath)) {
            return null;
        }
        File file = new File(localPath);
        // An empty file counts as not downloaded, so a zero-length leftover gives null.
        return file.isFile() && file.length() > 0 ? localPath : null;
    }

    /** Opens a finished file; an apk is handed to the system installer. */
    public static void openFile(Context context, File file) {
        FileUtil.openFile(context, file.getAbsolutePath());
    }

    /** The record of url: held, stored, or (when create) a new one for its file in the apk directory. */
    private FileInfo getInfo(String url, boolean create) {
        // infos works as a cache in front of the store. The first lookup of a url reads all stored
        // records; later lookups use the held object, so every change goes to the same instance.
        FileInfo info = infos.get(url);
        if (info == null) {
            List<FileInfo> all = store.loadAll();
            // The scan does not stop at the first match, so when the store holds several records
            // for the url, the last one wins.
            for (FileInfo f : all) {
                if (url.equals(f.getUrl())) {
                    info = f;
                }
            }
            if (info == null && create) {
                // A new record starts at zero progress with "0MB" for every size. Its name and
                // path are derived from the url by FileUtil.
                info = new FileInfo();
                info.setUrl(url);
                info.setName(FileUtil.getFileName(url));
                info.setPath(FileUtil.getLocalPath(url));
                info.setSize("0MB");
                info.setCurrentSize("0MB");
                info.setTotalSize("0MB");
                info.setProgress(0);
            }
            if (info != null) {
                infos.put(url, info);
            }
        }
        return info;
    }

    private void save(FileInfo info) {
        store.save(info.getUrl(), info);
    }

    /** A download ended: complete when file is the finished file, otherwise failed. */
    void onEnded(String url, DownloadTask task, String file, boolean complete) {
        // An ending reported by a task no longer held for the url, such as a removed or replaced
        // one, changes nothing.
        if (tasks.get(url) != task) {
            return;
        }
        // The task is dropped before startNextTask so the ending download no longer counts as
        // running. With three running and one ending, the count falls to two and the head of the
        // queue starts.
        tasks.remove(url);
        FileInfo info = getInfo(url, true);
        if (complete) {
            info.setPath(file);
            String size = FileUtil.getFileSize(this, file);
            info.setSize(size);
            info.setCurrentSize(size);
            info.setTotalSize(size);
            info.setProgress(100);
            String pkg = getApkPackageName(this, file);
            info.setPackageName(pkg);
            // Status is "1" when the apk's package is already installed and "0" otherwise, which
            // includes files that are not apks (pkg null).
            info.setStatus(pkg != null && FileUtil.isAppInstalled(this, pkg) ? "1" : "0");
        } else {
            // A failed download is shown as paused, so it can be started again from the list.
            info.setStatus(AppConstants.tabTypeThree);
        }
        save(info);
        startNextTask();
        // Read after startNextTask, so nextUrl is the url just started, or null when none was.
        nextUrl = currentUrl;
    }

    /**
     * Follows one util.DownloadTask. Its calls map as in the download list's listener:
     * onError(url, file) brings the finished file, onFinished(url, file, flag) an end without one
     * ("completely": the file was already whole).
     */
    private class TaskListener implements DownloadTask.DownloadListener2 {
        final DownloadTask task;

        TaskListener(DownloadTask task) {
            this.task = task;
        }

        @Override
        public void onProgress(String url, String current, String total, int percent) {
            // Progress from a stale task is dropped. Otherwise the record is updated and saved
            // before the row is told, so a row that reloads from the store sees the same numbers.
            if (tasks.get(url) != task) {
                return;
            }
            FileInfo info = getInfo(url, true);
            info.setCurrentSize(current);
            info.setTotalSize(total);
            info.setSize(total);
            info.setProgress(percent);
            save(info);
            DownloadTask.DownloadListener l = listeners.get(url);
            if (l != null) {
                l.onProgress(url, current, total, percent);
            }
        }

        @Override
        public void onError(String url, String file) {
            if (tasks.get(url) != task) {
                return;
            }
            // onEnded runs first, so the record is stored and the next waiting download started
            // before the row hears of the end.
            onEnded(url, task, file, true);
            DownloadTask.DownloadListener l = listeners.get(url);
            if (l != null) {
                l.onError(url, file);
            }
        }

        @Override
        public void onFinished(String url, String file, String flag) {
            if (tasks.get(url) != task) {
                return;
            }
            // Only the "completely" flag together with a file present on disk counts as complete.
            // Any other flag, or a missing file, ends as failed.
            boolean complete = "completely".equals(flag) && new File(file).isFile();
            onEnded(url, task, file, complete);
            DownloadTask.DownloadListener l = listeners.get(url);
            if (l != null) {
                l.onFinished(url, file, flag);
            }
        }
    }
}
