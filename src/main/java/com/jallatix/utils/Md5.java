/*
 * Hashes the UTF-8 bytes of a string with MD5 and returns 32 upper-case hex digits.
 */
package com.jallatix.utils;

import java.security.MessageDigest;

/**
 * MD5 digests as upper-case hex.
 */
public class Md5 {

    public static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // Masking with 0xff makes a negative byte print as two digits, so -1 prints as FF.
                hex.append(String.format("%02X", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            // Checked exceptions are rethrown unchecked; MD5 and UTF-8 are required on every Java
            // platform.
            throw new IllegalStateException(e);
        }
    }
}
