/*
 * Mutable group used to divide the history list into sections. The label and the list are set
 * separately and stay null until their setters run.
 */
package com.oa.eastfirst.domain;

import java.util.List;

/** One group of the browsing history (today, yesterday, older): its label and its sites. */
public class WebsitesInfo {

    /**
     * The group's sites in the order given to setInfos. The list is stored as passed, not copied.
     */
    private List<WebsiteInfo> infos;
    /** The group's label, e.g. the text for "today". */
    private String time;

    public List<WebsiteInfo> getInfos() {
        return infos;
    }

    public void setInfos(List<WebsiteInfo> infos) {
        this.infos = infos;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
