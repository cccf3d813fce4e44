/*
 * Thin wrappers that turn path strings into Files for FileUtil, plus readers for text assets, the
 * device's ANDROID_ID and the plain-file names in a folder. Failures come back as "" or false
 * rather than as exceptions. SDPATH is public and assignable; it is computed once when the class
 * loads.
 */
package com.jallatix.utils;

import android.content.Context;
import android.os.Environment;
import android.provider.Settings;

import java.io.File;
import java.io.InputStream;
import java.util.List;

/**
 * File, asset and device helpers.
 */
public class Fchlutils {
    /** The storage root, ending in "/". */
    public static String SDPATH = Environment.getExternalStorageDirectory() + "/";

    /**
     * True when the folder already exists or could be made, parents included.
     */
    public static boolean creatSDDir(String path) {
        return FileUtil.createDir(new File(path));
    }

    /** The file's text, "" when missing. */
    public static String readFile(String path) {
        return FileUtil.readFile(new File(path));
    }

    public static boolean writeFile(String path, String text) {
        // Missing parent folders are made first, and an existing file is overwritten; see
        // FileUtil.write.
        return FileUtil.write(path, text);
    }

    /** The text of a file in the app's assets, "" when it can't be read. */
    public static String getAssetContent(Context context, String name) {
        // The stream closes on every path; the bytes are decoded as UTF-8, and a missing asset
        // falls into the catch.
        try (InputStream in = context.getAssets().open(name)) {
            return new String(FileUtil.readAll(in), "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    /** An id of this device that the server uses to tell devices apart. */
    public static String getDeviceInfo(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // Settings.Secure may return null, so callers always get a non-null string.
        return id == null ? "" : id;
    }

    /** Adds the names of the files in dir to list, and returns it. */
    public static List<String> getImagPath(String dir, List<String> list) {
        // listFiles is null when dir is missing or is not a folder, which leaves list unchanged.
        // Subfolders are skipped, and names come in listFiles' unspecified order.
        File[] files = new File(dir).listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.isFile()) {
                    list.add(file.getName());
                }
            }
        }
        return list;
    }
}
