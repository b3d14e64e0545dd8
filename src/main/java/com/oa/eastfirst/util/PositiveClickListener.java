/*
 * Dialog handler that only marks the owning DownloadTask as paused and closes the dialog; it does
 * not call into the download itself.
 */
package com.oa.eastfirst.util;

import android.content.DialogInterface;

/**
 * 点击监听器
 *
 */
class PositiveClickListener implements DialogInterface.OnClickListener {
  final DownloadTask owner;

  PositiveClickListener(DownloadTask owner) {
    this.owner = owner;
  }

  @Override public void onClick(DialogInterface dialog, int which) {
    owner.paused = true;
    dialog.dismiss();
  }
}
