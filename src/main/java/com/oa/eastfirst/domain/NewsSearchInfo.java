/*
 * Holder of one parsed search reply. All fields come in through the full constructor and there are
 * no setters, so a new page means a new instance. The no-argument constructor leaves every field
 * null, so callers must check newsList before iterating it.
 */
package com.oa.eastfirst.domain;

import java.util.List;

/** One page of news search results, with the paging values (stkey, lastcol, splitwordsarr) the next page is asked with. */
public class NewsSearchInfo {

    private List<TopNewsInfo> newsList;
    /**
     * Key of the search. It is sent back together with lastcol and splitwordsarr when the next
     * page is asked for.
     */
    private String stkey;
    private String lastcol;
    /** The keyword's split words as the server sent them; sent back unchanged for the next page. */
    private String splitwordsarr;
    /** The same split words as a list, for highlighting them in titles. */
    private List<String> splitWordList;

    public NewsSearchInfo() {
    }

    public NewsSearchInfo(List<TopNewsInfo> newsList, String stkey, String lastcol,
            String splitwordsarr, List<String> splitWordList) {
        this.newsList = newsList;
        this.stkey = stkey;
        this.lastcol = lastcol;
        this.splitwordsarr = splitwordsarr;
        this.splitWordList = splitWordList;
    }

    public List<TopNewsInfo> getNewsList() {
        return newsList;
    }

    public String getStkey() {
        return stkey;
    }

    public String getLastcol() {
        return lastcol;
    }

    public String getSplitwordsarr() {
        return splitwordsarr;
    }

    public List<String> getSplitWordList() {
        return splitWordList;
    }
}
