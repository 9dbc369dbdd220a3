/*
 * Turns a path into a human-readable size. A directory is summed recursively over all its files,
 * while a single file is measured on its own. The byte count is then shown in B, KB, MB or GB with
 * two decimals.
 */
package com.lordator.xmlmha.util;

import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.text.DecimalFormat;

public class FileSizeFormatter
{
    public static String formatPathSize( String path )
{
    File file = new File(path);
        long size = 0L;
        try
        {
            if (file.isDirectory())
            {
                size = getDirectorySize(file);
            }
            else {
                size = getFileSize(file);
            }
        }
        catch (Exception e)
        {
            // Any failure leaves size at 0, so the result is "0B".
            e.printStackTrace();
            Log.e("获取文件大小", "获取失败!");
        }

        return formatSize(size);
    }

    private static long getFileSize( File file ) throws IOException {
        long size = 0L;
        if (file.exists())
        {
            FileInputStream in = new FileInputStream(
                    file);
            try
            {
                // The size reported is what available() returns for a freshly opened stream.
                size = in.available();
            }
            finally
            {
                in.close();
            }
        }
        else
        {
            // A missing path is created as an empty file and counted as 0 bytes.
            file.createNewFile();

            Log.e("获取文件大小", "文件不存在!");
        }
        return size;
    }

    private static long getDirectorySize( File file ) throws IOException {
        long size = 0L;

        File[] files = file.listFiles();
        for (int i = 0; i < files.length; i++)
        {
            if (files[i].isDirectory())
            {
                // Subdirectories recurse, so the total covers files at any depth.
                size += getDirectorySize(files[i]);

            }
            else
            {
                size += getFileSize(files[i]);

            }

        }

        return size;
    }

    private static String formatSize( long size )
{
    // "#.00" always prints two decimals but may drop a zero integer part; 1536 bytes gives 1536 /
    // 1024 = 1.5, shown as "1.50KB".
    DecimalFormat format = new DecimalFormat("#.00");
        Object text = null;
        if (size != 0L)
        {
            // Thresholds are powers of 1024: below 1024 is B, below 1024² KB, below 1024³ MB, else
            // GB.
            if (size < 1024L)
            {
                text = String
                        .valueOf(format
                                .format((double) size))
                        + "B";
            }
            else if (size < 1048576L)
            {
                text = String.valueOf(format
                        .format(size / 1024.0))
                        + "KB";
            }
            else if (size < 1073741824L)
            {
                text = String
                        .valueOf(format
                                .format(size / 1.048576E+006))
                        + "MB";
            }
            else
            {
                text = String.valueOf(format
                        .format(size / 1.073741824E+009))
                        + "GB";
            }
        }
        else
        {
            // Zero skips the pattern, giving "0B" rather than ".00B".
            text = "0B";
        }

        return ( String ) text;
    }
}
