/*
 * Blocking HTTP GET and form POST over HttpURLConnection, which yield the UTF-8 body or "" on any
 * failure. Alongside them are network checks through ConnectivityManager, file checks relative to
 * the assignable SDPATH root, recursive deletion and picture preparation. GET and POST share
 * request: a null form means GET, and a non-null one, even empty, means POST. comp decodes a
 * picture twice, first for its size and then subsampled by a power of two, before turning it and
 * saving it as a JPEG.
 */
package com.jallatix.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

import org.apache.http.NameValuePair;

/**
 * Network and storage helpers: plain HTTP calls, connection state and picture files.
 */
public class MyIo {
    /** The storage root, ending in "/". */
    public static String SDPATH = Environment.getExternalStorageDirectory() + "/";
    /** The longest side, in pixels, of a picture prepared for upload. */
    private static final int MAX_SIDE = 1024;

    public MyIo() {
    }

    public static String getSDPATH() {
        return SDPATH;
    }

    /** The body of a GET answer, "" when the request fails. */
    public static String HttpGet(String url) {
        // Runs on the calling thread and blocks up to the timeouts set in request.
        return request(url, null);
    }

    /** The body of a form POST answer, "" when the request fails. */
    public static String HttpPost(String url, List<NameValuePair> params) {
        // Pairs are joined as name=value&name=value, both URL-encoded as UTF-8, and a null value
        // is sent as an empty one. An empty list still gives a POST, with an empty body.
        StringBuilder form = new StringBuilder();
        try {
            for (NameValuePair pair : params) {
                if (form.length() > 0) {
                    form.append('&');
                }
                form.append(URLEncoder.encode(pair.getName(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(pair.getValue() == null ? "" : pair.getValue(), "UTF-8"));
            }
        } catch (Exception e) {
            // An encoding failure gives "" without making any request.
            return "";
        }
        return request(url, form.toString());
    }

    private static String request(String url, String form) {
        HttpURLConnection con = null;
        try {
            con = (HttpURLConnection) new URL(url).openConnection();
            // Connect and read waits are bounded at 10 s and 20 s; a timeout lands in the catch
            // and gives "".
            con.setConnectTimeout(10000);
            con.setReadTimeout(20000);
            if (form != null) {
                con.setDoOutput(true);
                con.setRequestMethod("POST");
                con.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                // The body is written and its stream closed before getResponseCode, which
                // completes the exchange.
                try (OutputStream out = con.getOutputStream()) {
                    out.write(form.getBytes("UTF-8"));
                }
            }
            // Any status other than 200, such as 204 or 404, gives "".
            if (con.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return "";
            }
            try (InputStream in = con.getInputStream()) {
                return new String(FileUtil.readAll(in), "UTF-8");
            }
        } catch (Exception e) {
            return "";
        } finally {
            // disconnect runs on every path, after the body has been read into a String.
            if (con != null) {
                con.disconnect();
            }
        }
    }

    /** Whether any network is connected. */
    public static boolean isConnect(Context context) {
        NetworkInfo info = activeNetwork(context);
        // No active network, or one still connecting, counts as not connected.
        return info != null && info.isConnected();
    }

    public static boolean isConnect2(Context context) {
        // Gives the same answer as isConnect.
        return isConnect(context);
    }

    /** Whether the connected network is a mobile (not wifi) one. */
    public static boolean isMobileNet(Context context) {
        NetworkInfo info = activeNetwork(context);
        // Wifi and every other non-mobile type give false, even when connected.
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_MOBILE;
    }

    private static NetworkInfo activeNetwork(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing service counts as no network.
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    /** Whether a path under the storage root exists. */
    public static boolean isFileExist(String fileName) {
        // SDPATH is read at call time, so a reassigned root applies here.
        return new File(SDPATH + fileName).exists();
    }

    /** Creates a folder under the storage root. */
    public static File creatSDDir(String dirName) {
        File dir = new File(SDPATH + dirName);
        // The result is ignored: the File is returned whether or not the folder could be made.
        FileUtil.createDir(dir);
        return dir;
    }

    public static boolean isFileExistByFile(String path) {
        return new File(path).exists();
    }

    /** Deletes a folder with everything in it. */
    public static boolean deleteDirectory(File dir) {
        // Depth-first, because File.delete fails on a non-empty folder. Failures inside are
        // ignored, and only the final delete of dir decides the result.
        File[] files = dir.listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.isDirectory()) {
                    deleteDirectory(file);
                } else {
                    file.delete();
                }
            }
        }
        return dir.delete();
    }

    /**
     * Scales the picture at srcPath down to at most MAX_SIDE pixels, turns it by angle degrees,
     * saves it as a JPEG at targetPath and returns it; null when the source can't be read.
     */
    public static Bitmap comp(String targetPath, String srcPath, int angle) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // This first decode reads only the width and height, not the pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(srcPath, options);
        int sample = 1;
        // Doubles the sample until the longest side fits: for 4000×3000, 4000/2 = 2000 and 4000/4
        // = 1000 ≤ 1024, so sample is 4, giving about 1000×750. An unreadable source has no
        // positive size, so sample stays 1 and the second decode gives null.
        while (Math.max(options.outWidth, options.outHeight) / sample > MAX_SIDE) {
            sample *= 2;
        }
        // Fresh options clear inJustDecodeBounds, so this decode returns pixels.
        options = new BitmapFactory.Options();
        // The decoder divides each side by sample, which brings the longest side to about MAX_SIDE
        // or less.
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(srcPath, options);
        if (bitmap == null) {
            return null;
        }
        if (angle != 0) {
            Matrix matrix = new Matrix();
            matrix.postRotate(angle);
            // Filtering smooths the turn; a turn of 90 or 270 degrees swaps width and height.
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        }
        File target = new File(targetPath);
        FileUtil.createDir(target.getParentFile());
        try (FileOutputStream out = new FileOutputStream(target)) {
            // Quality 85 of 100. The Bitmap returned is the scaled and turned one in memory, not a
            // re-read of the saved JPEG.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 85, out);
        } catch (Exception e) {
            // A failed save gives null even though the picture was decoded.
            return null;
        }
        return bitmap;
    }
}
