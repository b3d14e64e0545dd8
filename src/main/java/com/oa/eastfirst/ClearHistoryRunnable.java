/*
 * Runnable that calls clear() on a BookmarkDao built with the listener's activity and the false
 * flag; PopupActionClickListener's action 3 queues it after emptying the on-screen history list.
 */
package com.oa.eastfirst;

import com.oa.eastfirst.store.BookmarkDao;

class ClearHistoryRunnable
        implements Runnable
{

    ClearHistoryRunnable(PopupActionClickListener popupactionclicklistener)
    {
        task = popupactionclicklistener;
    }

    @Override
    public void run()
    {
        BookmarkDao bookmarkDao = new BookmarkDao(task.activity, false);
        bookmarkDao.clear();
    }

    final PopupActionClickListener task;
}
