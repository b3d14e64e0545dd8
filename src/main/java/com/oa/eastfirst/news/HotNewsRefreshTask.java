/*
 * Runnable posted to HotNewsView's handler so that showList runs on the thread that built the
 * view.
 */
package com.oa.eastfirst.news;

class HotNewsRefreshTask implements Runnable
{
	final HotNewsCallback	owner;

	HotNewsRefreshTask(HotNewsCallback outerCallback)
	{
		owner = outerCallback;
	}

	public void run()
	{
		owner.owner.showList();
	}
}
