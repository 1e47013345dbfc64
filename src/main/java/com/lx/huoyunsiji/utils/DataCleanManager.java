/*
 * getTotalCacheSize adds up the files under the internal and external cache folders, recursively,
 * and formats the total. clearAllCache deletes everything inside both folders but keeps the
 * folders themselves.
 */
package com.lx.huoyunsiji.utils;

import android.content.Context;

import java.io.File;
import java.math.BigDecimal;

/** Size and clearing of the app's cache folders. */
public class DataCleanManager {

    public static String getTotalCacheSize(Context context) throws Exception {
        // getExternalCacheDir can be null; folderSize counts a null folder as 0.
        long size = folderSize(context.getCacheDir()) + folderSize(context.getExternalCacheDir());
        double kb = size / 1024.0;
        // Example: 512000 bytes gives 500.00KB. 1572864 bytes is 1536 KB, which is not under 1024,
        // so it shows as 1.50MB.
        if (kb < 1024) {
            return new BigDecimal(kb).setScale(2, BigDecimal.ROUND_HALF_UP) + "KB";
        }
        return new BigDecimal(kb / 1024).setScale(2, BigDecimal.ROUND_HALF_UP) + "MB";
    }

    public static void clearAllCache(Context context) {
        delete(context.getCacheDir());
        delete(context.getExternalCacheDir());
    }

    private static long folderSize(File dir) {
        long size = 0;
        File[] files = dir == null ? null : dir.listFiles();
        if (files != null) {
            for (File file : files) {
                size += file.isDirectory() ? folderSize(file) : file.length();
            }
        }
        return size;
    }

    private static void delete(File dir) {
        File[] files = dir == null ? null : dir.listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.isDirectory()) {
                    delete(file);
                }
                // Children are removed first, because File.delete fails on a folder that is not
                // empty.
                file.delete();
            }
        }
    }
}
