/*
 * Plain bean pairing a file path with its package name. Both are null until their setters run, and
 * the setters may be called in either order.
 */
package com.oa.eastfirst.entity;

/** A downloaded APK file: its path and the package name read from it. */
public class ApkInfo {

    private String path;
    private String pkg;

    public String getPath() {
        return path;
    }

    public String getPkg() {
        return pkg;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setPkg(String pkg) {
        this.pkg = pkg;
    }
}
