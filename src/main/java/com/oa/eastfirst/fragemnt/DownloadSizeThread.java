/*
 * Runs off the main thread. It reloads the fragment's download tasks from its store and recomputes
 * each task's current size and progress percentage. It then sends message 1 to the fragment's
 * handler, even when nothing loaded.
 */
package com.oa.eastfirst.fragemnt;

import com.oa.eastfirst.entity.FileInfo;
import com.oa.eastfirst.util.FileUtil;

class DownloadSizeThread extends Thread {
    final DownloadFragment fragment;

    DownloadSizeThread(DownloadFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.tasks = fragment.taskStore.loadAll();
        if (fragment.tasks != null) {
            for (FileInfo info : fragment.tasks) {
                info.setCurrentSize(FileUtil.getFileSize(fragment.context, info.getPath()));
                if (info.getSize() != null) {
                    info.setTotalSize(info.getSize());
                }
                FileUtil.updateFileInfo(info.getUrl(), info.getName());

                // Progress is current size over total size after MB is stripped, so 12.5MB of 50MB
                // gives 0.25 and a progress of 25. A value that fails to parse counts as 0, and a
                // zero total leaves progress at 0.
                if (info.getCurrentSize() != null && info.getSize() != null) {
                    String currentSize = info.getCurrentSize();
                    String totalSize = info.getSize();
                    currentSize = currentSize.replace("MB", "");
                    totalSize = totalSize.replace("MB", "");
                    float curSize = 0;
                    float allSize = 0;
                    try {
                        curSize = Float.valueOf(currentSize);
                    } catch (Exception e) {
                    }
                    try {
                        allSize = Float.valueOf(totalSize);
                    } catch (Exception e) {
                    }
                    float percelty = 0;
                    if (allSize != 0) {
                        percelty = curSize / allSize;
                    }
                    info.setProgress((int) (100 * percelty));
                }

            }
        }
        fragment.handler.sendEmptyMessage(1);
    }
}
