/*
 * A serializable picture record. The no-argument constructor leaves width and height at 0 and src
 * null, and only src can be changed afterwards.
 */
package com.oa.eastfirst.domain;

import java.io.Serializable;

/** One picture of a news item: its address and its size in pixels (JSON keys src, imgwidth, imgheight). */
public class Image implements Serializable {

    /**
     * Fixed so serialized images still read back after compatible changes.
     */
    private static final long serialVersionUID = 1L;

    private int imgwidth;
    private int imgheight;
    private String src;

    public Image() {
    }

    public Image(int imgwidth, int imgheight, String src) {
        this.imgwidth = imgwidth;
        this.imgheight = imgheight;
        this.src = src;
    }

    public int getImgwidth() {
        return imgwidth;
    }

    public int getImgheight() {
        return imgheight;
    }

    public String getSrc() {
        return src;
    }

    public void setSrc(String src) {
        this.src = src;
    }
}
