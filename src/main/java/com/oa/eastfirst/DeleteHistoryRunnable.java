/*
 * Runnable that deletes one history row through a BookmarkDao opened with the false flag, matched
 * by title and time; PopupActionClickListener's action 2 queues it once the entry has left its
 * group.
 */
package com.oa.eastfirst;

import com.oa.eastfirst.store.BookmarkDao;

class DeleteHistoryRunnable
        implements Runnable
{

    DeleteHistoryRunnable(PopupActionClickListener popupactionclicklistener)
    {
        task = popupactionclicklistener;
    }

    @Override
    public void run()
    {
        BookmarkDao bookmarkDao = new BookmarkDao(task.activity, false);
        bookmarkDao.delete((task.info).getTitle(), (task.info).getTime());
    }

    final PopupActionClickListener task;
}
