/*
 * Reads pixel sizes from the context's current display metrics.
 */
package com.jallatix.creditpayment.Utils;

import android.content.Context;

/**
 * Screen sizes in pixels.
 */
public class ScreenUtils {

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /** The height of a w x h picture shown across the whole screen width. */
    public static int getImgHeight(Context context, int w, int h) {
        // Uses integer math: a 750 x 300 picture on a 1080 px wide screen gets 1080 * 300 / 750 =
        // 432. A w of 0 throws ArithmeticException.
        return getScreenWidth(context) * h / w;
    }
}
