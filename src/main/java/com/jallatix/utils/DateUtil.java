/*
 * Measures whole days from the current clock to a server time string, truncating toward zero
 * unless rounding up is asked for.
 */
package com.jallatix.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Days between now and the server's "yyyy-MM-dd HH:mm:ss" times.
 */
public class DateUtil {
    private static final long DAY = 24L * 60 * 60 * 1000;

    /** Whole days left until endTime; 0 or less once it has passed. */
    public static long getTimeCha(String endTime) {
        // Division truncates toward zero, so 30 hours left gives 1 and 30 hours past gives -1; an
        // unparseable time counts as now and gives 0.
        return (parse(endTime) - System.currentTimeMillis()) / DAY;
    }

    /** Days until startTime; with roundUp a part of a day counts as a whole one. */
    public static long getTimeChaZC(String startTime, boolean roundUp) {
        long left = parse(startTime) - System.currentTimeMillis();
        // With roundUp, 1 ms left gives 1 and exactly 24 hours gives 1. A time already passed
        // skips rounding and truncates as in getTimeCha.
        return roundUp && left > 0 ? (left + DAY - 1) / DAY : left / DAY;
    }

    private static long parse(String time) {
        try {
            // A formatter is made per call, so no SimpleDateFormat, which is not thread-safe, is
            // shared. The text is read in the device's default time zone.
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(time).getTime();
        } catch (ParseException e) {
            return System.currentTimeMillis();
        }
    }
}
