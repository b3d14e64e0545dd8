package com.oa.eastfirst;

/**
 * Calls addBookmark on the activity with the topic and url of the listener's item.
 */
class DeleteFavoriteRunnable
        implements Runnable
{

    DeleteFavoriteRunnable(PopupActionClickListener popupactionclicklistener)
    {
        task = popupactionclicklistener;
    }

    @Override
    public void run()
    {
        task.activity.addBookmark((task.item.getTopNewsInfo()).getTopic(), (task.item.getTopNewsInfo()).getUrl());
    }

    final PopupActionClickListener task;
}
