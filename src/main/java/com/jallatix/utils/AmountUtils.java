/*
 * Turns a whole number of fen into a yuan string with exactly two decimals.
 */
package com.jallatix.utils;

import java.math.BigDecimal;

/**
 * Money amounts: the server counts fen (hundredths of a yuan).
 */
public class AmountUtils {

    /** 1250 fen gives "12.50". */
    public static String changeF2Y(Long fen) {
        // movePointLeft(2) already yields scale 2, so setScale never rounds; -5 gives "-0.05", and
        // a null fen throws on unboxing.
        return BigDecimal.valueOf(fen).movePointLeft(2).setScale(2).toPlainString();
    }
}
