/*
 * Adds, to the inherited toasts, one led by a check or cross mark. Any ok other than 1, such as 0
 * or 2, gets the cross.
 */
package com.jallatix.creditpayment.Views;

import android.widget.Toast;

/**
 * The app's toasts, plus one that marks a result as done or failed.
 */
public class DefaultToast extends com.jallatix.utils.DefaultToast {

    /** A short toast led by a mark: ✓ when ok is 1, ✗ otherwise. */
    public static void shortToastImage(android.content.Context context, String text, int ok) {
        show(context, (ok == 1 ? "✓ " : "✗ ") + text, Toast.LENGTH_SHORT);
    }
}
