// Stand-in for xUtils (not served by any registry): the HTTP methods HttpUtils.send accepts.
package com.lidroid.xutils.http.client;

public class HttpRequest {
    private HttpRequest() {
    }

    /**
     * Only POST here; the xUtils enum also lists GET, PUT, DELETE and other methods.
     */
    public enum HttpMethod {
        POST
    }
}
