/*
 * Holds the two server roots and formats values for the screens: the installed version name
 * through UpdateTool, today's date as digits, and picture URLs built against the picture server.
 */
package com.jallatix.utils;

import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Server addresses and small text helpers shared by the screens.
 */
public class MyString {
    /** The market server that the app's own requests go to. */
    public static final String APP_SERVER_PATH = "http://app.market.example/";
    /** The picture server that stored image paths are relative to. */
    public static final String IMAGE_SERVER_PATH = "http://img.market.example/";

    /** The app's version name, digits and dots such as "2.0.1". */
    public static String getVersion(Context context) {
        return UpdateTool.getVerName(context);
    }

    /** Today as yyyyMMdd, e.g. "20261215", so that dates compare as numbers. */
    public static String toDateFormat() {
        // Formatted in the device's default time zone; the fixed locale keeps the digits ASCII.
        return new SimpleDateFormat("yyyyMMdd", Locale.CHINA).format(new Date());
    }

    /** The full URL of a stored picture path; a path that is already a URL is kept. */
    public static String toSelecctImagPath(String path) {
        // Null passes through, and any path starting with "http", https included, is taken as a
        // full URL.
        if (path == null || path.startsWith("http")) {
            return path;
        }
        // A single leading slash is dropped so the root's trailing slash isn't doubled: "/a/b.jpg"
        // and "a/b.jpg" both give the root plus "a/b.jpg".
        return IMAGE_SERVER_PATH + (path.startsWith("/") ? path.substring(1) : path);
    }

    /** The full URL of a stored picture, asking the server for the given width. */
    public static String toSelecctImagPath(String path, int size) {
        String url = toSelecctImagPath(path);
        // "a.jpg" with 200 gives the root plus "a.jpg?size=200"; a null path stays null.
        return url == null ? null : url + "?size=" + size;
    }
}
