/*
 * Mutable pair of a URL pattern and a script. The setters fill it from the config, the getters
 * hand both out, and both are null until set.
 */
package com.oa.eastfirst.entity;

/** One page rule from the home config: pages whose URL matches get the given JavaScript run on them. */
public class RuleItem {

    private String url;
    private String jsStr;

    public void setUrl(String url) {
        this.url = url;
    }

    public void setJsStr(String jsStr) {
        this.jsStr = jsStr;
    }

    public String getUrl() {
        return url;
    }

    public String getJsStr() {
        return jsStr;
    }
}
