/*
 * Small file helpers that report failure as false or "" instead of throwing; all text is UTF-8.
 * readAll drains a stream into memory and is shared with Fchlutils and MyIo for assets and HTTP
 * bodies.
 */
package com.jallatix.utils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;

/**
 * Reads and writes small text files such as the daily caches.
 */
public class FileUtil {

    public static boolean createDir(File dir) {
        // Short-circuits on an existing folder, because mkdirs returns false when nothing had to
        // be made.
        return dir.isDirectory() || dir.mkdirs();
    }

    public static boolean deleteFile(String path) {
        File file = new File(path);
        // Folders are never deleted here, and a missing path gives false.
        return file.isFile() && file.delete();
    }

    /** The file's text, or "" when it is missing or unreadable. */
    public static String readFile(File file) {
        try (InputStream in = new FileInputStream(file)) {
            return new String(readAll(in), "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    /** Writes the text, creating the folders it needs; false when it could not be written. */
    public static boolean write(String path, String text) {
        File file = new File(path);
        // The result is ignored: if the folder could not be made, the open below fails and false
        // is returned.
        createDir(file.getParentFile());
        // FileOutputStream truncates an existing file, so the new text replaces the old.
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(text.getBytes("UTF-8"));
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    static byte[] readAll(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        // read returns -1 only at end of stream; until then, chunks of up to 4096 bytes are
        // appended, and the whole content is held in memory.
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
