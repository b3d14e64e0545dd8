/*
 * Receives the result of the hot-news request started by HotNewsView.loadData and writes it into
 * that view. A non-empty list gets ads mixed in, and then showList is posted to the view's
 * handler. An empty or null result only sets noData, which isEmpty reports.
 */
package com.oa.eastfirst.news;

import android.app.Dialog;
import android.content.Context;

import com.oa.eastfirst.account2.DialogResultHandler;

import java.util.List;

class HotNewsCallback extends DialogResultHandler
{
    final HotNewsView owner;

    HotNewsCallback(HotNewsView hotnewsview, Context context, Dialog dialog)
    {
        super(context, dialog);
        owner = hotnewsview;
    }

    @Override
    public boolean notifySuccess(Object obj)
    {
        owner.topNews = (List)obj;
        // A null or empty list builds no list view at all, so the hot-news section stays absent.
        if(owner.topNews == null || owner.topNews.size() <= 0)
        {
            owner.noData = true;
        } else
        {
            owner.insertAds();
            owner.handler.post(new HotNewsRefreshTask(this));
            owner.noData = false;
        }
        return true;
    }

    @Override
    public boolean onEmptyData()
    {
        owner.noData = true;
        return false;
    }
}
