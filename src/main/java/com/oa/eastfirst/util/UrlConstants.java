package com.oa.eastfirst.util;

/** Fixed addresses. */
public class UrlConstants {

    /** Baidu's mobile home page, with the same "from" partner id as AppConstants.baiduSearchUrl. */
    public static final String BAIDU_URL = "http://m.baidu.com/?from=1469a";
}
