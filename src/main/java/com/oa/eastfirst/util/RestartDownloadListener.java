/*
 * Dialog handler that discards an existing APK file, starts DownLoadService again for the same
 * URL, then closes the dialog through FileUtil.dismissDialog.
 */
package com.oa.eastfirst.util;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import com.oa.eastfirst.DownLoadService;

import java.io.File;

final class RestartDownloadListener implements DialogInterface.OnClickListener {
  final File apkFile;
  final Context context;
  final String downloadUrl;

  RestartDownloadListener(File apkFile, Context context, String downloadUrl) {
    this.apkFile = apkFile;
    this.context = context;
    this.downloadUrl = downloadUrl;
  }

  @Override public void onClick(DialogInterface dialog, int which) {
    apkFile.delete();
    Intent service = new Intent();
    service.setClass(context, DownLoadService.class);
    Bundle bundle = new Bundle();
    // The address reaches the service as the "url" string extra in the bundle.
    bundle.putString("url", downloadUrl);
    service.putExtras(bundle);
    context.startService(service);
    FileUtil.dismissDialog(context);
  }
}
