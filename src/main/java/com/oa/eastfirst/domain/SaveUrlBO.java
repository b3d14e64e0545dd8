/*
 * Mutable title and URL pair. Both stay null until set, and nothing here checks the URL's form.
 */
package com.oa.eastfirst.domain;

/** A page to save (as bookmark, shortcut or home icon): its title and address. */
public class SaveUrlBO {

    private String title;
    private String url;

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
}
