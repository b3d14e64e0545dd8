/*
 * A plain bean with no logic that holds every value as a string, the size and download count
 * included. tips, downcount and size can be set but have no getters, so code outside the class
 * cannot read them back through it.
 */
package com.oa.eastfirst.domain;

/** One recommended app of the app center: name, tips, size, download count, download URL, icon and category dir. */
public class AppInfo {

    private String dir;
    private String name;
    private String tips;
    private String downcount;
    private String size;
    private String url;
    private String icon;

    public String getDir() {
        return dir;
    }

    public void setDir(String dir) {
        this.dir = dir;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    public void setDowncount(String downcount) {
        this.downcount = downcount;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }
}
