/*
 * Holds the base web address as a mutable static string; instances carry no state.
 */
package com.miraria.mobiletool;

public class WebUrls {
    public static String baseUrl = "http://www.launcher.example/";

    public WebUrls() {
    }
}
