/*
 * Forwards dip2px to DensityUtils.dp2px with the same context and value, adding nothing of its
 * own.
 */
package com.jallatix.index.util;

import android.content.Context;

import com.jallatix.creditpayment.Utils.DensityUtils;

/**
 * The dp conversion under the name that the home screens use.
 */
public class DensityUtil {

    public static int dip2px(Context context, float dp) {
        return DensityUtils.dp2px(context, dp);
    }
}
