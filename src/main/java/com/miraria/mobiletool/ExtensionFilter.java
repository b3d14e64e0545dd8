package com.miraria.mobiletool;

import java.io.File;
import java.io.FilenameFilter;
import java.util.Locale;

final class ExtensionFilter
  implements FilenameFilter
{
  final String[] extensions;

  ExtensionFilter(String[] paramString)
  {
    this.extensions = paramString;
  }

  /**
   * Lowercases the name but not the suffixes, so suffixes must be lowercase; "A.JPG" matches
   * ".jpg". With no suffixes, nothing matches.
   */
  public boolean accept(File paramFile, String paramString) {
    boolean flag = false;
    String[] arrayOfString = this.extensions;
    int i = arrayOfString.length;
    for (int j = 0; ; j++)
    {
      if (j >= i)
        return flag;
      if (paramString.toLowerCase(Locale.getDefault())
              .endsWith(arrayOfString[j])) {
        flag = true;
        break;
      }
    }
    return flag;
  }
}
