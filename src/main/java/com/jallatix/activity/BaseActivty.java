/*
 * Gives subclasses an inflater for this screen once onCreate has run; before that the field is
 * null.
 */
package com.jallatix.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;

/**
 * A screen with a layout inflater at hand.
 */
public class BaseActivty extends Activity {
    protected LayoutInflater inflate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        inflate = LayoutInflater.from(this);
    }
}
