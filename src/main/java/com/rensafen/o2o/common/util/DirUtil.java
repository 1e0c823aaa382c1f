/*
 * Builds folder paths under the app's external files folder, or under internal storage when that
 * is missing. Every getter works the path out again and calls mkdirs, so nothing is cached between
 * calls.
 */
package com.rensafen.o2o.common.util;

import android.os.Environment;

import java.io.File;

/**
 * The app's folders on external storage; each path ends with a separator.
 */
public class DirUtil {

    public static boolean isExternalStorageAvailable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    public static String getDirPath() {
        File dir = ResourceUtils.getContext().getExternalFilesDir(null);
        // getExternalFilesDir returns null when shared storage is unusable, so the private files
        // folder is used instead.
        if (dir == null) {
            dir = ResourceUtils.getContext().getFilesDir();
        }
        return mkdirs(dir) + File.separator;
    }

    public static String getImageDir() {
        return mkdirs(new File(getDirPath() + "image")) + File.separator;
    }

    public static String getPhotoDir() {
        return mkdirs(new File(getDirPath() + "photo")) + File.separator;
    }

    private static String mkdirs(File dir) {
        // mkdirs also returns false for a folder that already exists, and the path is returned
        // either way.
        dir.mkdirs();
        return dir.getAbsolutePath();
    }
}
