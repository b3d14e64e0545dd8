/*
 * Sets a file's mode by running the shell chmod command with the given permission string and path.
 * It does not wait for the command to finish.
 */
package com.miraria.mobiletool;

import java.io.IOException;

public class FilePermissionUtil
{
  public static void setFilePermissions(String permissions, String file)
  {
    try {
      String command = "chmod " + permissions + " " + file;
      Runtime.getRuntime().exec(command);
    }
    catch (IOException e) {
      e.printStackTrace();
    }
  }
}
