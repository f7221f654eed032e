/*
 * Reads free space and checks availability of a file system path through StatFs.
 */
package com.evrivex.manga.view.business.util;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.StatFs;

import java.util.List;

public final class StorageStats {

    /**
     * Free bytes are available blocks times block size, so 1000 blocks of 4096 bytes give 4096000;
     * a path StatFs cannot open gives 0, and long getters are used from SDK 18.
     */
    @SuppressLint("NewApi")
    public static long getFreeSpace(String path) {
        long freeSpace = 0L;
        StatFs statFs;
        try {
            statFs = new StatFs(path);
        } catch (Exception e) {
            return freeSpace;
        }
        long blockSize;
        long availableBlocks;
        if (Build.VERSION.SDK_INT < 18) {
            blockSize = (long) statFs.getBlockSize();
            availableBlocks = (long) statFs.getAvailableBlocks();
        } else {
            blockSize = statFs.getBlockSizeLong();
            availableBlocks = statFs.getAvailableBlocksLong();
        }
        freeSpace = availableBlocks * blockSize;
        return freeSpace;
    }

    /**
     * True only if StatFs can open the path and the exact same string is in storageList.
     */
    public static boolean isPathAvailable(String path, List<String> storageList) {
        boolean readable = true;
        try {
            new StatFs(path);
        } catch (Exception e) {
            readable = false;
        }
        return readable ? storageList.contains(path) : readable;
    }
}
