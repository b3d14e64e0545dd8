package com.oa.eastfirst.config;

/**
 * The button names CustomShare reports the chosen share target under (ClickReporter codes, as
 * ShareHelper's news share uses "5").
 */
public class ShareConfig {
    /** The user page's invite-friends share. */
    public static String LOGIN_KEY = "6";
    /** ActiveShareActivity's campaign share. */
    public static String config = "7";
}
