/*
 * A write-only bean. All four values, the audience count included, are strings with setters and no
 * getters, so nothing in this class reads them back.
 */
package com.oa.eastfirst.domain;

/** One live video show from the home config: star name and id, audience count and cover image. */
public class DirectSeedingInfo {

    private String star_name;
    private String audience_num;
    private String image_url;
    private String star_id;

    public void setStar_name(String star_name) {
        this.star_name = star_name;
    }

    public void setAudience_num(String audience_num) {
        this.audience_num = audience_num;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }

    public void setStar_id(String star_id) {
        this.star_id = star_id;
    }
}
