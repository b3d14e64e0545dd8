/*
 * Mutable channel record. The four-argument constructor fills the server fields, while diy and
 * isclicked stay 0 until their setters run. selected is public as well as having accessors.
 */
package com.oa.eastfirst.domain;

/** One news channel (tab): type id, name, list URL, whether the user shows it and whether it is user-made. */
public class TitleInfo {

    /**
     * Channel id as text; setType can replace it after construction.
     */
    private String type;
    private String name;
    private String url;
    /** 1 when the channel is among the user's shown channels (JSON key isup). */
    public int selected;
    /** 1 for a channel the user subscribed from a search, 0 for a server channel. */
    private int diy;
    private int isclicked;

    public TitleInfo() {
    }

    /**
     * diy is not an argument, so a channel built this way starts at 0, a server channel.
     */
    public TitleInfo(String type, String name, String url, int selected) {
        this.type = type;
        this.name = name;
        this.url = url;
        this.selected = selected;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }

    public int getSelected() {
        return selected;
    }

    public void setSelected(int selected) {
        this.selected = selected;
    }

    public int getDiy() {
        return diy;
    }

    public void setDiy(int diy) {
        this.diy = diy;
    }

    public void setIsclicked(int isclicked) {
        this.isclicked = isclicked;
    }

    public void setName(String name) {
        this.name = name;
    }
}
