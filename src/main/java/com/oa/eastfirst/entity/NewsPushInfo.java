/*
 * Parses the push payload once, in the constructor, and keeps only the url value. There is no
 * setter, so the object does not change afterwards.
 */
package com.oa.eastfirst.entity;

import org.json.JSONException;
import org.json.JSONObject;

/** A push message payload parsed from its JSON text; holds the news URL it points to. */
public class NewsPushInfo {

    private String url;

    /** A payload that is empty, not JSON or has no "url" key leaves the URL null. */
    public NewsPushInfo(String message) {
        if (message == null || message.length() == 0) {
            return;
        }
        try {
            JSONObject json = new JSONObject(message);
            if (json.has("url")) {
                url = json.getString("url");
            }
        } catch (JSONException e) {
            // Parse errors are printed and swallowed, so the constructor never throws a
            // JSONException.
            e.printStackTrace();
        }
    }

    public String getUrl() {
        return url;
    }
}
