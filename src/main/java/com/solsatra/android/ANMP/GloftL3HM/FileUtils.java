/*
 * Copies and deletes files, reporting success as a boolean and never letting an IOException
 * escape. copyFile opens the source and hands it to copyToFile, which streams it in 4096-byte
 * chunks and closes only the output it opened, so callers of copyToFile keep ownership of their
 * input stream.
 */
package com.solsatra.android.ANMP.GloftL3HM;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtils
{
  public static boolean copyFile(File source, File destination)
  {
    try
    {
      InputStream in = new FileInputStream(source);
      try
      {
        return copyToFile(in, destination);
      }
      finally
      {
        in.close();
      }
    }
    catch (IOException e)
    {
    }
    return false;
  }

  public static boolean copyToFile(InputStream in, File destination)
  {
    try
    {
      OutputStream out = new FileOutputStream(destination);
      try
      {
        byte[] buffer = new byte[4096];
        while (true)
        {
          // read returns -1 at end of stream; any non-negative count is written and the loop goes
          // on.
          int count = in.read(buffer);
          if (count < 0)
            break;
          out.write(buffer, 0, count);
        }
      }
      finally
      {
        out.close();
      }
      return true;
    }
    catch (IOException e)
    {
    }
    return false;
  }

  public static boolean deleteFile(File file)
  {
    // true only means the file existed when checked; the result of delete itself is not reported.
    if (file.exists())
    {
      file.delete();
      return true;
    }
    return false;
  }

  public static boolean deleteFile(String path)
  {
    return deleteFile(new File(path));
  }
}
