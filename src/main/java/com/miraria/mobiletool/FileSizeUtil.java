/*
 * Formats byte counts as short text with a G, M, K or B unit, and reports whether external storage
 * is mounted.
 */
package com.miraria.mobiletool;

import android.os.Environment;

import java.text.DecimalFormat;

public class FileSizeUtil
{
  public static boolean isSdCardMounted()
  {
    boolean mounted;
    if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
      mounted = true;
    }
    else {
      mounted = false;
    }
    return mounted;
  }

  public static String formatSize(long size)
  {
    return formatSize(size, 1);
  }

  public static String formatSize(long size, int mode)
  {
    String str = "0B";
    try {
        // The limits are strict, so exactly 1024 prints "1024B". 1536 gives 1.5, printed as
        // "1.5K". 5000000 gives about 4.77, printed as "4.8M" in mode 1.
        if (size > 1073741824L) {
            str = formatDecimal(size / 1073741824.0D, mode) + "G";
        } else {
            if (size > 1048576L) {
                str = formatDecimal(size / 1048576.0D, mode) + "M";
            } else if (size > 1024L)
            {
                str = formatDecimal(size / 1024.0D, mode) + "K";
            } else
            {
                str = size + "B";
            }
        }
    }catch (Exception e)
    {
    }
    return str;
  }

  public static String formatDecimal(double value, int mode)
  {
    DecimalFormat format = null;
    // Mode 1 keeps one decimal place and any other value keeps three, so 1.5 becomes "1.500". The
    // separator follows the default locale.
    if (mode == 1) {
      format = new DecimalFormat("#0.0");
    }
    else {
      format = new DecimalFormat("#0.000");
    }
    return format.format(value);
  }
}
