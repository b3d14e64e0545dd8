/*
 * Plain holder with public fields and no logic; the panel sets and reads text and tag directly.
 */
package com.oa.eastfirst.view.search;

/**
 * One row of the search panel: a searched text from the history, or a hot keyword (tag "hot").
 */
public class SearchItem {
    public String text;
    public String tag;
}
