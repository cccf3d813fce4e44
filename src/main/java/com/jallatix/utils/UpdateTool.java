/*
 * Reads the installed package's version name and code from the PackageManager, falling back to ""
 * and 0 when the package can't be found, and compares version codes.
 */
package com.jallatix.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * Reads the installed version and compares it with the server's.
 */
public class UpdateTool {

    public static String getVerName(Context context) {
        PackageInfo info = getInfo(context);
        return info == null ? "" : info.versionName;
    }

    public static int getVerCode(Context context) {
        PackageInfo info = getInfo(context);
        return info == null ? 0 : info.versionCode;
    }

    /** Whether the server's version code is newer than the installed one. */
    public static boolean isNew(int serverCode, int localCode) {
        // Strictly greater, so equal codes mean no update; a local 0 from a failed lookup makes
        // any positive server code newer.
        return serverCode > localCode;
    }

    private static PackageInfo getInfo(Context context) {
        try {
            // Flags 0 asks only for the basic PackageInfo, which already carries the version
            // fields.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
