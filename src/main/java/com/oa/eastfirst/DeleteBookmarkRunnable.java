/*
 * Runnable that deletes one row through a BookmarkDao opened with the true flag, matched by the
 * listener's site title and time; PopupActionClickListener's action 0 queues it after that
 * bookmark has left the on-screen list.
 */
package com.oa.eastfirst;

import com.oa.eastfirst.store.BookmarkDao;

class DeleteBookmarkRunnable
        implements Runnable
{

    DeleteBookmarkRunnable(PopupActionClickListener popupactionclicklistener)
    {
        task = popupactionclicklistener;
    }

    @Override
    public void run()
    {
        BookmarkDao bookmarkDao = new BookmarkDao(task.activity, true);
        bookmarkDao.delete((task.info).getTitle(), (task.info).getTime());
    }

    final PopupActionClickListener task;
}
