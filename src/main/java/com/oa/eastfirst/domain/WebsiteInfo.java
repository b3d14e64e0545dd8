/*
 * Mutable bean shared by bookmarks, history rows and navigation icons. imageRes and imageBitmap
 * have getters but no setters, so on objects filled through this class they stay 0 and null.
 */
package com.oa.eastfirst.domain;

import android.graphics.Bitmap;

/** One web site entry (bookmark, history row, quick-navigation icon): title, address, icon and time. */
public class WebsiteInfo {

    private String title;
    private String url;
    /** Time of the visit or bookmark, System.currentTimeMillis() as text. */
    private String time;
    private String imageUrl;
    /** Built-in icon resource, used when there is no image URL. */
    private int imageRes;
    /**
     * An already decoded icon. It is read-only here.
     */
    private Bitmap imageBitmap;
    /**
     * Whether this entry is one of the home page's icons. Its setter is named setIsHomePageIcon.
     */
    private boolean isHomePageIcon;
    /**
     * Selection flag kept only on this object; false until setSelected.
     */
    private boolean selected;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public int getImageRes() {
        return imageRes;
    }

    public Bitmap getImageBitmap() {
        return imageBitmap;
    }

    public boolean isHomePageIcon() {
        return isHomePageIcon;
    }

    public void setIsHomePageIcon(boolean isHomePageIcon) {
        this.isHomePageIcon = isHomePageIcon;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
