/*
 * Same relay as DownloadCallBack. The owning DownloadTask's listener gets onError with a
 * "completely" or empty tag, onProgress with formatted sizes and a percentage, and onFinish once
 * the percentage hits 100. onSuccess does nothing.
 */
package com.oa.eastfirst.util;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;

/**
 * @desc 下载回调
 *
 */
class DownloadCallBackAlt extends RequestCallBack<File> {
  final DownloadTask owner;

  DownloadCallBackAlt(DownloadTask owner) {
    this.owner = owner;
  }

  @Override public void onFailure(HttpException error, String msg) {
    if (owner.listener != null) {
      if (msg != null && msg.contains("completely")){
        owner.listener.onError(owner.url, owner.getFilePath(), "completely");
      }else {
        owner.listener.onError(owner.url, owner.getFilePath(), "");
      }
    }
    owner.stopped = true;
  }

  @Override public void onLoading(long total, long current, boolean isUploading) {
    // Truncates to an int, so 1999 of 2000 bytes gives 99.95, stored as 99, and onFinish waits for
    // the full 2000.
    int currentProgress = (int) ((float) current / total * 100);
    if (owner.listener != null) {
      owner.listener.onProgress(owner.url, FileUtil.formatSize(current), FileUtil.formatSize(total),
          currentProgress);
    }
    if (currentProgress==100 && owner.listener!=null){
      owner.listener.onFinish(owner.url, owner.getFilePath());
    }
  }

  @Override public void onSuccess(ResponseInfo<File> responseInfo) {
  }
}
