/*
 * Mutable record of one download, as shown in the download list. Every field is set from outside
 * and nothing is converted here, so whoever updates it keeps the progress, sizes and status
 * consistent with each other.
 */
package com.oa.eastfirst.entity;

/** One download task: URL, file path and name, sizes as "x.xxMB" text, progress in percent, status code and the APK's package. */
public class FileInfo {

    private String url;
    private String path;
    private String name;
    /** Total size as saved when the download was added. */
    private String size;
    /** Status code, e.g. AppConstants.tabTypeTwo while downloading, "0"/"1" when done (APK not installed/installed). */
    private String status;
    /**
     * Amount downloaded so far, in the same text form as totalSize, e.g. "1.25MB".
     */
    private String currentSize;
    /**
     * Total as the running download reports it. It is kept apart from size, which was saved when
     * the task was added.
     */
    private String totalSize;
    private String packageName;
    /**
     * Percent of the total, e.g. 1.25MB of 5.00MB is 25.
     */
    private int progress;
    /**
     * Selection flag for the list; false for a new task.
     */
    private boolean selected;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getCurrentSize() {
        return currentSize;
    }

    public void setCurrentSize(String currentSize) {
        this.currentSize = currentSize;
    }

    public String getTotalSize() {
        return totalSize;
    }

    public void setTotalSize(String totalSize) {
        this.totalSize = totalSize;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
