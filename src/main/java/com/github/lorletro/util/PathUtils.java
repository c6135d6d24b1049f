package com.github.lorletro.util;

import android.os.Environment;

import java.io.File;

/**
 * Where the app keeps its files on external storage.
 */
public class PathUtils {

    public static String getDownloadPath() {
        File dir = new File(Environment.getExternalStorageDirectory(), "manage" + File.separator + "Download");
        if (!dir.exists())
            dir.mkdirs();
        return dir.getAbsolutePath();
    }
}
