// Stand-in for xUtils (not served by any registry): the form fields of a request body, sent by
// HttpUtils.send as application/x-www-form-urlencoded UTF-8.
package com.lidroid.xutils.http;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class RequestParams {
    private final List<NameValuePair> bodyParams = new ArrayList<NameValuePair>();

    public RequestParams() {
    }

    public synchronized void addBodyParameter(String name, String value) {
        bodyParams.add(new BasicNameValuePair(name, value));
    }

    public synchronized void addBodyParameter(NameValuePair pair) {
        bodyParams.add(pair);
    }

    /** The fields as "a=1&b=2", names and values URL-encoded in UTF-8; a null value is sent empty. */
    public synchronized String encodeBody() {
        StringBuilder sb = new StringBuilder();
        try {
            for (NameValuePair p : bodyParams) {
                if (sb.length() > 0) {
                    sb.append('&');
                }
                sb.append(URLEncoder.encode(p.getName(), "UTF-8")).append('=');
                if (p.getValue() != null) {
                    sb.append(URLEncoder.encode(p.getValue(), "UTF-8"));
                }
            }
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        return sb.toString();
    }
}
