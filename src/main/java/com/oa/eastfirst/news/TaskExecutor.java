/*
 * Holds one lazily created, process-wide ThreadPool (5 core threads, 10 at most, keep-alive 3).
 * The wrapped ThreadPoolExecutor is built only on the first execute call.
 */
package com.oa.eastfirst.news;

import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class TaskExecutor
{

	private static ThreadPool	instance	= null;
	private static Object		lock		= new Object();

	/**
	 * The lock makes sure concurrent first calls create only a single ThreadPool.
	 */
	public static ThreadPool getInstance()
	{
		synchronized (lock)
		{
			if (instance == null)
				instance = new ThreadPool(5, 10, 3);
			return instance;
		}
	}

	/**
	 * 线程池
	 */
	public static class ThreadPool
	{

		private int					corePoolSize;
		private int					maximumPoolSize;
		/** 线程空闲后的存活时长 */
		private long				keepAliveTime;
		private ThreadPoolExecutor	executor		= null;

		public ThreadPool(int corePoolSize, int maximumPoolSize, long keepAliveTime)
		{
			this.corePoolSize = corePoolSize;
			this.maximumPoolSize = maximumPoolSize;
			this.keepAliveTime = keepAliveTime;
		}

		/**
		 * 执行任务
		 */
		public void execute(Runnable command)
		{
			if (command != null)
			{
				// Null commands are dropped without error. The executor is built on first use and
				// rebuilt if it has been shut down.
				if (executor == null || executor.isShutdown())
				{
					// keepAliveTime is read as milliseconds, so the singleton's 3 means 3 ms. Past
					// 5 busy threads, up to 10 tasks wait in the queue; more threads start only
					// once it is full. With 10 threads busy and the queue full,
					// DiscardOldestPolicy drops the oldest queued task to make room.
					executor = new ThreadPoolExecutor(corePoolSize, maximumPoolSize, keepAliveTime,
							TimeUnit.MILLISECONDS, new LinkedBlockingQueue(10), Executors.defaultThreadFactory(),
							new ThreadPoolExecutor.DiscardOldestPolicy());
				}
				executor.execute(command);
			}
		}
	}

}
