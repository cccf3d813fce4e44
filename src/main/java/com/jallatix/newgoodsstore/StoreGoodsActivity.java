package com.jallatix.newgoodsstore;

import android.app.Activity;

/**
 * A screen that the app opens; its own part of the app is not in this project, so it opens empty.
 */
public class StoreGoodsActivity extends Activity {
    /** The search words of the last category opened by name. */
    public static String mString = "";
}
