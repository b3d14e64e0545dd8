/*
 * Gson fills both fields by reflection, and a missing key leaves that field null.
 */
package com.oa.eastfirst.domain;

/** A pushed news message parsed by Gson from the message JSON (keys topic and url). */
public class TuisongInfo {

    private String topic;
    private String url;

    public String getTopic() {
        return topic;
    }

    public String getUrl() {
        return url;
    }
}
