/*
 * Mutable bean for the advertised app. name, memo and installStatus can only be written here,
 * while the other fields are both read and written.
 */
package com.oa.eastfirst.entity;

/** The app advertised on the app detail page: download URL, name, button text, package, file name, local APK and install state. */
public class AdInfo {

    private String url;
    private String name;
    /** Text of the download button. */
    private String memo;
    private String packageName;
    /** The file name at the end of the download URL, used to find an APK already downloaded. */
    private String brief;
    /**
     * Path of an APK found on disk for this ad. It is null until set.
     */
    private String apkPath;
    /**
     * Install state as text. It has a setter but no getter in this class.
     */
    private String installStatus;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getBrief() {
        return brief;
    }

    public void setBrief(String brief) {
        this.brief = brief;
    }

    public String getApkPath() {
        return apkPath;
    }

    public void setApkPath(String apkPath) {
        this.apkPath = apkPath;
    }

    public void setInstallStatus(String installStatus) {
        this.installStatus = installStatus;
    }
}
