package com.oa.eastfirst.util;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/** URL-encodes a query value (UTF-8); null gives "". */
public class TextEncoder {

    public static String encode(String text) {
        if (text == null) {
            return "";
        }
        try {
            return URLEncoder.encode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return text;
        }
    }
}
