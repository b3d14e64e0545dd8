/*
 * Dialog button handler that ignores which button was pressed and hands closing over to
 * FileUtil.dismissDialog with the stored context.
 */
package com.oa.eastfirst.util;

import android.content.Context;
import android.content.DialogInterface;

/**
 * 点击监听器
 *
 */
final class ContextClickListener implements DialogInterface.OnClickListener {
  final Context context;

  ContextClickListener(Context context) {
    this.context = context;
  }

  @Override public void onClick(DialogInterface dialog, int which) {
    FileUtil.dismissDialog(context);
  }
}
