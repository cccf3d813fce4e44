/*
 * Wraps android.util.Log.d with a tag taken from a class's simple name, formatting the message
 * only when arguments are given.
 */
package com.jallatix.utils;

import android.util.Log;

/**
 * Debug logging under the calling class's name.
 */
public class Logger {
    private final String tag;

    protected Logger(String tag) {
        this.tag = tag;
    }

    public static Logger getLogger(Class<?> cls) {
        return new Logger(cls.getSimpleName());
    }

    public void d(String format, Object... args) {
        // With no arguments the format is logged as is, so a literal % in it is not read as a
        // format code.
        Log.d(tag, args.length == 0 ? format : String.format(format, args));
    }
}
