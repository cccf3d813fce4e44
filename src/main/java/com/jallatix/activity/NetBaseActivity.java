/*
 * Holds a handler that subclasses set for their network results, and shows a message dialog whose
 * single button, with a null listener, just closes it.
 */
package com.jallatix.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Handler;

/**
 * A screen that loads from the network: a handler for its results and a message dialog.
 */
public class NetBaseActivity extends Activity {
    protected Handler mHandler;

    /** Shows a message that the user closes. */
    public void ShowDialog(String content) {
        new AlertDialog.Builder(this).setMessage(content).setPositiveButton("确定", null).show();
    }
}
