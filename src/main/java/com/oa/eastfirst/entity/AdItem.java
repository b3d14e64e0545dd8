/*
 * Public fields with no accessors. Whoever parses the config writes them directly, and unset
 * fields stay null.
 */
package com.oa.eastfirst.entity;

/** One ad of the home config (rotating ad or top ad): target URL, title, image and the URL reported after a share. */
public class AdItem {

    public String url;
    public String title;
    public String imageUrl;
    public String shareResultUrl;
}
