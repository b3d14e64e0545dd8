/*
 * Small file helpers that create nested directories one segment at a time, list a directory's
 * files by suffix through ExtensionFilter, copy a file in 1 KB chunks, and delete a file if it is
 * present.
 */
package com.miraria.mobiletool;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.StringTokenizer;

public class FileUtil {
    public FileUtil() {
    }

    public void createDirs(String dirs)
    {
        // Slashes are only separators, so "a/b/c" starts from "a/" and creates "a/b/" and then
        // "a/b/c/" where missing. The first segment is never created. An empty or all-slash string
        // throws when the first token is read.
        StringTokenizer st = new StringTokenizer(dirs, "/");
        String path = st.nextToken() + "/";
        while (st.hasMoreTokens()) {
            String tempDir = st.nextToken() + "/";
            path = path + tempDir;

            File dir = new File(path);
            if (!dir.exists())
                dir.mkdir();
        }
    }
    public static String[] listFiles(String path, String[] str)
    {
        // Stays null when the path does not exist or listing fails, so callers must check for
        // null.
        String[] list = null;
        try {
            File f = new File(path);

            if (f.exists())
                list = f.list(new ExtensionFilter(str));
        }
        catch (Exception localException) {
        }
        return list;
    }

	/**
	 * Existing target content is overwritten. A read or write failure reaches the caller once the
	 * streams are closed.
	 */
	public void copyFile(File sourceFile, File newFile) throws IOException {
        InputStream in = null;
        OutputStream out = null;
        try {
        	in = new FileInputStream(sourceFile);
        	if (!newFile.exists()) {
        		newFile.createNewFile();
        	}
            out = new FileOutputStream(newFile);

            byte[] buffer = new byte[1024];

            int length;
            // read returns -1 at the end of the stream, which ends the loop.
            while ((length = in.read(buffer)) > 0) {
            	out.write(buffer, 0, length);
            }
        }
        catch (Exception localIOException) {
            // the streams are closed below before the error goes on
            throw localIOException;
        }
        finally {
            if (in != null)
                in.close();
            if (out != null)
            	out.close();
        }
    }

  public static void deleteFile(String path)
  {
    File file = new File(path);
    if (file.exists())
      file.delete();
  }
}
