/*
 * A plain bean pairing a category name with its app list; the list is kept by reference and is
 * null until set.
 */
package com.oa.eastfirst.domain;

import java.util.List;

/** One category of recommended apps: its name and its apps. */
public class AppSortInfo {

    private String name;
    private List<AppInfo> infos;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<AppInfo> getInfos() {
        return infos;
    }

    public void setInfos(List<AppInfo> infos) {
        this.infos = infos;
    }
}
