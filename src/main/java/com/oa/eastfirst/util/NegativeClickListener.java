/*
 * Dialog handler that calls beginDownload on the owning DownloadTask before clearing its paused
 * flag, so beginDownload still sees the old value, then closes the dialog.
 */
package com.oa.eastfirst.util;

import android.content.DialogInterface;

/**
 * 点击监听器
 *
 */
class NegativeClickListener implements DialogInterface.OnClickListener {
  final DownloadTask owner;

  NegativeClickListener(DownloadTask owner) {
    this.owner = owner;
  }

  @Override public void onClick(DialogInterface dialog, int which) {
    owner.beginDownload();
    owner.paused = false;
    dialog.dismiss();
  }
}
