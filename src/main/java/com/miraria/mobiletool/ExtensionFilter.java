/*
 * Filename filter that accepts a name ending with any of the given suffixes; the directory
 * argument is ignored.
 */
package com.miraria.mobiletool;

import java.io.File;
import java.io.FilenameFilter;
import java.util.Locale;

final class ExtensionFilter
  implements FilenameFilter
{
  final String[] extensions;

  ExtensionFilter(String[] extensions)
  {
    this.extensions = extensions;
  }

  public boolean accept(File dir, String name) {
    boolean flag = false;
    String[] suffixes = this.extensions;
    int i = suffixes.length;
    for (int j = 0; ; j++)
    {
      if (j >= i)
        return flag;
      // Only the name is lowercased, so suffixes must be passed in lowercase to match names such
      // as "PHOTO.JPG".
      if (name.toLowerCase(Locale.getDefault())
              .endsWith(suffixes[j])) {
        flag = true;
        break;
      }
    }
    return flag;
  }
}
