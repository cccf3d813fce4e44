/*
 * Posts each toast to the main looper so that callers on worker threads never touch the Toast API
 * themselves; shortToast and longToast differ only in duration.
 */
package com.jallatix.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * Toasts that may be asked for from any thread: they are shown on the main thread.
 */
public class DefaultToast {

    public static void shortToast(Context context, String text) {
        show(context, text, Toast.LENGTH_SHORT);
    }

    public static void longToast(Context context, String text) {
        show(context, text, Toast.LENGTH_LONG);
    }

    protected static void show(final Context context, final String text, final int duration) {
        // A fresh Handler on the main looper works from any thread. The toast appears after the
        // caller returns, even when the caller is already on the main thread.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context.getApplicationContext(), text, duration).show();
            }
        });
    }
}
