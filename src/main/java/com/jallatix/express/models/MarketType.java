/*
 * Looks up a name by offset from FIRST_CODE. Code 8403 gives index 2, the third name, and codes
 * below 8401 or above 8406 give the empty string.
 */
package com.jallatix.express.models;

/**
 * The names of the market's areas by their codes.
 */
public class MarketType {
    private static final int FIRST_CODE = 8401;
    private static final String[] NAMES = {"一区", "一区东", "二区", "三区", "四区", "五区"};

    /** The area's name, "" for an unknown code. */
    public static String getName(int code) {
        int index = code - FIRST_CODE;
        return index >= 0 && index < NAMES.length ? NAMES[index] : "";
    }
}
