/*
 * Lists storage locations the app can use and formats a path's free space for display.
 * getStoragePaths chooses one of three methods by SDK level, and only the SDK 14 to 18 path uses
 * the StorageManager volume-path method looked up by reflection in the constructor.
 * formatFreeSpace reads the byte count through StorageStats and scales it to B, KB, MB or GB.
 */
package com.evrivex.manga.view.business.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.os.storage.StorageManager;

import com.evrivex.manga.view.R;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public final class StorageHelper {

    private Context context;
    private StorageManager storageManager;
    /**
     * Reflected getVolumePaths method; it stays null when the StorageManager class does not have
     * it or no context was given.
     */
    private Method volumePathsMethod;

    public StorageHelper(Context context) {
        this.context = context;
        if (this.context != null) {
            this.storageManager = (StorageManager) this.context.getSystemService(Context.STORAGE_SERVICE);
            try {
                this.volumePathsMethod = this.storageManager.getClass().getMethod("getVolumePaths");
            } catch (NoSuchMethodException e) {
            }
        }
    }

    /**
     * Returns null when the reflective call fails with an access, argument or invocation error.
     */
    private String[] getVolumePaths() {
        String[] volumePaths;
        try {
            volumePaths = (String[]) this.volumePathsMethod.invoke(this.storageManager);
            return volumePaths;
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            volumePaths = null;
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            volumePaths = null;
        } catch (InvocationTargetException e) {
            e.printStackTrace();
            volumePaths = null;
        }
        return volumePaths;
    }

    /**
     * Below SDK 14 only the primary external storage is listed, and only while mounted. From SDK
     * 19 the app's external files directories are listed, skipping null entries. In between, each
     * reflected volume path is kept if a probe folder exists or can be made and StatFs reports a
     * non-zero block count; a StatFs failure skips the volume, and a null path array leaves the
     * list empty.
     */
    @SuppressLint("NewApi")
    public final List<String> getStoragePaths() {
        boolean usable = true;
        List<String> paths = new ArrayList();
        int i;
        String[] volumePaths;
        int length;
        if (Build.VERSION.SDK_INT < 14) {
            if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                usable = false;
            }
            if (usable) {
                paths.add(Environment.getExternalStorageDirectory().getPath());
            }
        } else if (Build.VERSION.SDK_INT >= 19) {
            File[] externalFilesDirs = this.context.getExternalFilesDirs(null);
            length = externalFilesDirs.length;
            for (i = 0; i < length; i++) {
                File file = externalFilesDirs[i];
                if (file != null) {
                    paths.add(file.getAbsolutePath());
                }
            }
        } else if (getVolumePaths() != null) {
            volumePaths = getVolumePaths();
            length = volumePaths.length;
            for (i = 0; i < length; i++) {
                String volumePath = volumePaths[i];
                // A volume counts only if a folder can exist on it
                File probeDir = new File(volumePath + "/EvriVex");
                if (probeDir.exists()) {
                    usable = true;
                } else if (probeDir.mkdirs()) {
                    usable = true;
                    probeDir.delete();
                } else {
                    usable = false;
                }
                if (usable) {
                    try {
                        StatFs statFs = new StatFs(volumePath);
                        // The long getter exists only from SDK 18, so older levels widen the int
                        // count.
                        if ((Build.VERSION.SDK_INT < 18 ? (long) statFs.getBlockCount() : statFs.getBlockCountLong()) != 0) {
                            paths.add(volumePath);
                        }
                    } catch (Exception e) {
                    }
                }
            }
        }
        return paths;
    }

    /**
     * Uses binary steps of 1024: 1536 bytes gives '1.50KB' and 3221225472 gives '3.00GB'. Zero,
     * including a path StatFs cannot open, gives '0B'. The text is placed into the free_storage
     * string resource.
     */
    @SuppressLint("NewApi")
    public final String formatFreeSpace(String path) {
        long freeSpace = StorageStats.getFreeSpace(path);
        DecimalFormat decimalFormat = new DecimalFormat("#.00");
        String freeSpaceText = "0B";
        if (freeSpace == 0) {
            freeSpaceText = "0B";
        } else if (freeSpace < 1024) {
            freeSpaceText = decimalFormat.format((double) freeSpace) + "B";
        } else if (freeSpace < 1048576) {
            freeSpaceText = decimalFormat.format(((double) freeSpace) / 1024.0d) + "KB";
        } else if (freeSpace < 1073741824) {
            freeSpaceText = decimalFormat.format(((double) freeSpace) / 1048576.0d) + "MB";
        } else {
            freeSpaceText = decimalFormat.format(((double) freeSpace) / 1.073741824E9d) + "GB";
        }
        return this.context.getString(R.string.free_storage, freeSpaceText);
    }
}
