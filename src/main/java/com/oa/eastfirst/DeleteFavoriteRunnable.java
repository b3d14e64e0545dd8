package com.oa.eastfirst;

/**
 * Deletes the listener's item from the favorites by its topic and url.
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
        task.activity.deleteFavorite((task.item.getTopNewsInfo()).getTopic(), (task.item.getTopNewsInfo()).getUrl());
    }

    final PopupActionClickListener task;
}
