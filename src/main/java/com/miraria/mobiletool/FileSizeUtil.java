package com.miraria.mobiletool;

import android.os.Environment;

import java.text.DecimalFormat;

public class FileSizeUtil
{
  public static boolean isSdCardMounted()
  {
    boolean mounted;
    // Only "mounted" counts, so a read-only mount returns false.
    if (Environment.getExternalStorageState().equals("mounted")) {
      mounted = true;
    }
    else {
      mounted = false;
    }
    return mounted;
  }

  public static String formatSize(long paramLong)
  {
    return formatSize(paramLong, 1);
  }

  /**
   * The thresholds are strict: 1024 gives "1024B" and 1536 gives "1.5K". Mode 1 shows one decimal;
   * any other mode shows three.
   */
  public static String formatSize(long paramLong, int paramInt)
  {
    String str = "0B";
    try {
        if (paramLong > 1073741824L) {
            str = formatDecimal(paramLong / 1073741824.0D, paramInt) + "G";
        } else {
            if (paramLong > 1048576L) {
                str = formatDecimal(paramLong / 1048576.0D, paramInt) + "M";
            } else if (paramLong > 1024L)
            {
                str = formatDecimal(paramLong / 1024.0D, paramInt) + "K";
            } else
            {
                str = paramLong + "B";
            }
        }
    }catch (Exception localException)
    {
    }
    return str;
  }

  /**
   * DecimalFormat rounds half-even and uses the default locale's decimal separator.
   */
  public static String formatDecimal(double value, int mode)
  {
    DecimalFormat format = null;
    if (mode == 1) {
      format = new DecimalFormat("#0.0");
    }
    else {
      format = new DecimalFormat("#0.000");
    }
    return format.format(value);
  }
}
