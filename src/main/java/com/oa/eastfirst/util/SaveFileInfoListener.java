/*
 * Dialog handler that records a downloaded file. It builds a FileInfo from path, name and url,
 * lets FileUtil.updateFileInfo produce the record to store, marks it installed or not, and saves
 * it with FileInfoDao before closing the dialog.
 */
package com.oa.eastfirst.util;

import android.content.Context;
import android.content.DialogInterface;

import com.oa.eastfirst.entity.FileInfo;
import com.oa.eastfirst.store.FileInfoDao;

final class SaveFileInfoListener implements DialogInterface.OnClickListener {
  final String path;
  final String name;
  final String url;
  final Context context;

  SaveFileInfoListener(String path, String name, String url, Context context) {
    this.path = path;
    this.name = name;
    this.url = url;
    this.context = context;
  }

  @Override public void onClick(DialogInterface dialog, int which) {

    FileInfo fileInfo = new FileInfo();
    fileInfo.setPath(path);
    fileInfo.setName(name);
    fileInfo.setUrl(url);

    FileInfo infoDB = FileUtil.updateFileInfo(context, path, fileInfo);

    String packName = FileUtil.getPackageName(context, path);
    // Status is "1" only when a package name can be read from the file and that package is
    // installed. A null package name gives "0" and is stored as null.
    if (packName != null && FileUtil.isInstalled(context, FileUtil.getPackageName(context, path))) {
      infoDB.setStatus("1");
    } else {
      infoDB.setStatus("0");
    }
    infoDB.setPackageName(packName);

    new FileInfoDao(context).saveInfo(infoDB);
    dialog.dismiss();
  }


}
