/*
 * Installs a touch listener on the activity's content root that hides the soft keyboard on every
 * touch event reaching it.
 */
package com.jallatix.utils;

import android.app.Activity;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Hides the soft keyboard when the user touches the screen outside a text field.
 */
public class HideKeyUtil {

    public static void init(final Activity activity) {
        activity.findViewById(android.R.id.content).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                // Returning false leaves the touch unconsumed. Touches that a child, such as a
                // text field, consumes never reach this listener.
                return false;
            }
        });
    }
}
