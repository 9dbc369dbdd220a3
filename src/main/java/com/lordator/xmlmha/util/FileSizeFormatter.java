package com.lordator.xmlmha.util;

import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.text.DecimalFormat;

public class FileSizeFormatter
{
    /**
     * Returns a human-readable size for a file or a directory tree. On any error it logs and
     * formats whatever total was reached so far, which is 0 if the error came first.
     */
    public static String formatPathSize( String paramString )
{
    File localFile = new File(paramString);
        long l = 0L;
        try
        {
            if (localFile.isDirectory())
            {
                l = getDirectorySize(localFile);
            }
            else {
                l = getFileSize(localFile);
            }
        }
        catch (Exception localException)
        {
            localException.printStackTrace();
            Log.e("获取文件大小", "获取失败!");
        }

        return formatSize(l);
    }

    private static long getFileSize( File paramFile ) throws IOException {
        long l = 0L;
        if (paramFile.exists())
        {
            FileInputStream localFileInputStream = new FileInputStream(
                    paramFile);
            try
            {
                // available() is used as the file length. It is an estimate and is limited to int
                // range, about 2 GB.
                l = localFileInputStream.available();
            }
            finally
            {
                localFileInputStream.close();
            }
        }
        else
        {
            // A missing path is created as an empty file and counted as 0 bytes.
            paramFile.createNewFile();

            Log.e("获取文件大小", "文件不存在!");
        }
        return l;
    }

    private static long getDirectorySize( File paramFile ) throws IOException {
        long l = 0L;

        // listFiles() returns null for an unreadable directory. That throws a
        // NullPointerException, and formatPathSize catches it.
        File[] arrayOfFile = paramFile.listFiles();
        for (int i = 0; i < arrayOfFile.length; i++)
        {
            if (arrayOfFile[i].isDirectory())
            {
                l += getDirectorySize(arrayOfFile[i]);

            }
            else
            {
                l += getFileSize(arrayOfFile[i]);

            }

        }

        return l;
    }

    private static String formatSize( long paramLong )
{
    // "#.00" always shows two decimals and drops a leading zero, e.g. 512 -> "512.00B" and 1536 ->
    // "1.50KB".
    DecimalFormat localDecimalFormat = new DecimalFormat("#.00");
        Object localObject = null;
        if (paramLong != 0L)
        {
            if (paramLong < 1024L)
            {
                localObject = String
                        .valueOf(localDecimalFormat
                                .format((double) paramLong))
                        + "B";
            }
            else if (paramLong < 1048576L)
            {
                localObject = String.valueOf(localDecimalFormat
                        .format(paramLong / 1024.0))
                        + "KB";
            }
            else if (paramLong < 1073741824L)
            {
                // 1.048576E+006 is 1024², e.g. 3145728 -> "3.00MB".
                localObject = String
                        .valueOf(localDecimalFormat
                                .format(paramLong / 1.048576E+006))
                        + "MB";
            }
            else
            {
                // 1.073741824E+009 is 1024³; larger values are still shown in GB.
                localObject = String.valueOf(localDecimalFormat
                        .format(paramLong / 1.073741824E+009))
                        + "GB";
            }
        }
        else
        {
            // Zero is written as "0B", without the decimals the other branches use.
            localObject = "0B";
        }

        return ( String ) localObject;
    }
}
