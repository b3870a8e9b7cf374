/*
 * Reads the versionCode of the app's own package from the PackageManager, and gives 0 when the
 * lookup fails.
 */
package com.brabefen.attendance.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * Information about the installed app.
 */
public class AppInfoUtils {

    /**
     * The versionCode of this app's package, or 0 if the package manager does not know it.
     */
    public static int getCurVersionCode(Context context) {
        try {
            // Flags 0 asks for no extra package data; only versionCode is read.
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // A caller comparing version codes sees this 0 as lower than any positive code.
            return 0;
        }
    }
}
