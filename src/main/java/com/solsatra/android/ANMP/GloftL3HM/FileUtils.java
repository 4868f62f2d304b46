package com.solsatra.android.ANMP.GloftL3HM;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtils
{
  /**
   * Returns false on any IOException, including when the source cannot be opened. The source
   * stream is always closed.
   */
  public static boolean copyFile(File paramFile1, File paramFile2)
  {
    try
    {
      InputStream localFileInputStream = new FileInputStream(paramFile1);
      try
      {
        boolean bool = copyToFile(localFileInputStream, paramFile2);
        return bool;
      }
      finally
      {
        localFileInputStream.close();
      }
    }
    catch (IOException localIOException)
    {
    }
    return false;
  }

  /**
   * Copies in 4096-byte chunks until read returns -1. The destination is overwritten. It returns
   * true only if all writes succeed, and the output is closed even on error.
   */
  public static boolean copyToFile(InputStream paramInputStream, File paramFile)
  {
    try
    {
      OutputStream localFileOutputStream = new FileOutputStream(paramFile);
      try
      {
        byte[] arrayOfByte = new byte[4096];
        while (true)
        {
          int i = paramInputStream.read(arrayOfByte);
          if (i < 0)
            break;
          localFileOutputStream.write(arrayOfByte, 0, i);
        }
      }
      finally
      {
        localFileOutputStream.close();
      }
      return true;
    }
    catch (IOException localIOException)
    {
    }
    return false;
  }

  /**
   * True means the file existed before the call. The result of delete() is not part of the return
   * value.
   */
  public static boolean deleteFile(File paramFile)
  {
    if (paramFile.exists())
    {
      paramFile.delete();
      return true;
    }
    return false;
  }

  public static boolean deleteFile(String paramString)
  {
    return deleteFile(new File(paramString));
  }
}
