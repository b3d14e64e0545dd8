package com.oa.eastfirst.service;

import com.oa.eastfirst.util.AppConstants;
import com.oa.eastfirst.util.CacheUtil;

import java.io.File;

/**
 * Deletion runs on its own thread so that onStartCommand does not wait for file I/O.
 */
class ClearCacheThread extends Thread
{
    final CollectDataService service;

    ClearCacheThread(CollectDataService collectdataservice)
    {
        super();
        service = collectdataservice;
    }

    @Override
    public void run()
    {
    	File file = new File(AppConstants.h5CacheDir);
		CacheUtil.deleteFiles(file);
    }
}
