/*
 * Names the directory for downloaded upgrade packages, based on the application context kept in
 * BaseApplication. The directory is only named here, not created.
 */
package com.jalvavan.master.http;

import android.content.Context;
import android.os.Environment;

import com.jalvavan.master.BaseApplication;

import java.io.File;

/**
 * 路径工具
 */
public class Function_Utility {

    private Function_Utility() {
    }

    /**
     * 升级包下载目录, ending with "/": "upgrade" in the app's own external files folder (no
     * storage permission needed); before the application is set up, "jalvavan/upgrade" on the
     * external storage.
     */
    public static String getUpgradePath() {
        Context context = BaseApplication.applicationContext;
        File base = context != null ? context.getExternalFilesDir(null) : null;
        File dir = base != null ? new File(base, "upgrade")
                : new File(Environment.getExternalStorageDirectory(), "jalvavan/upgrade");
        // The trailing slash lets callers append a file name directly.
        return dir.getAbsolutePath() + "/";
    }
}
