/*
 * Measures and empties the app's internal cache directory and, when external storage is mounted,
 * its external cache directory. Both public methods walk the directory trees recursively: the size
 * is the sum of all file lengths, and clearing deletes children depth first while keeping the
 * cache directories themselves.
 */
package com.renrenex.florist.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.text.DecimalFormat;

/**
 * 应用缓存的大小与清除（内部缓存目录和外部缓存目录）
 */
public class CleanCacheUtil {

    /** 缓存总大小，如 "1.25MB" */
    public static String getTotalCacheSize(Context context) {
        long size = getFolderSize(context.getCacheDir());
        // The external cache is counted only while storage is mounted, and getFolderSize returns 0
        // for a null directory.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            size += getFolderSize(context.getExternalCacheDir());
        }
        return getFormatSize(size);
    }

    /** 清除内部与外部缓存目录下的所有文件 */
    public static void clearAllCache(Context context) {
        deleteDir(context.getCacheDir());
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            deleteDir(context.getExternalCacheDir());
        }
    }

    /** 删除目录下的内容，目录本身保留 */
    private static void deleteDir(File dir) {
        if (dir == null || !dir.isDirectory()) {
            return;
        }
        File[] children = dir.listFiles();
        // listFiles returns null on an I/O error, so such a directory is skipped instead of
        // causing a failure.
        if (children == null) {
            return;
        }
        for (File child : children) {
            // A child directory is emptied first because File.delete fails on a directory that
            // still has entries.
            if (child.isDirectory()) {
                deleteDir(child);
            }
            // A failed delete is only logged, and clearing goes on with the remaining files.
            if (!child.delete()) {
                LogUtil.i(" 缓存文件删除失败 " + child);
            }
        }
    }

    private static long getFolderSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (!file.isDirectory()) {
            // A plain file adds its own length, and a missing file already returned 0 above.
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += getFolderSize(child);
            }
        }
        return size;
    }

    /** 字节数转成B、KB、MB、GB */
    private static String getFormatSize(long size) {
        DecimalFormat df = new DecimalFormat("0.00");
        // Worked example: 1310720 bytes is 1280 KB, which is not below 1024, so it becomes 1.25 MB
        // and shows as "1.25MB". Anything under 1024 bytes shows as whole bytes, such as "512B".
        if (size < 1024) {
            return size + "B";
        }
        double kb = size / 1024d;
        if (kb < 1024) {
            return df.format(kb) + "KB";
        }
        double mb = kb / 1024d;
        if (mb < 1024) {
            return df.format(mb) + "MB";
        }
        return df.format(mb / 1024d) + "GB";
    }
}
