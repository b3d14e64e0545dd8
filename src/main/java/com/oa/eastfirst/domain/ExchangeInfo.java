/*
 * An immutable pair of strings, both final and set once by the constructor, so a ticker entry
 * never changes after it is created.
 */
package com.oa.eastfirst.domain;

/** One entry of the points screen's exchange ticker: who exchanged which goods. */
public class ExchangeInfo {
    private final String userName;
    private final String goodsName;

    public ExchangeInfo(String userName, String goodsName) {
        this.userName = userName;
        this.goodsName = goodsName;
    }

    public String getUserName() {
        return userName;
    }

    public String getGoodsName() {
        return goodsName;
    }
}
