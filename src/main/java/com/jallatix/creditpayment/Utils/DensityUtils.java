/*
 * Rounds dp times density to the nearest pixel: 100 dp at density 2.0 gives 200 px, and 1.3 dp
 * gives 2.6 + 0.5, truncated to 3.
 */
package com.jallatix.creditpayment.Utils;

import android.content.Context;

/**
 * Converts dp sizes to pixels.
 */
public class DensityUtils {

    public static int dp2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
