package com.jallatix.express.activitys;

import android.app.Activity;

/**
 * A screen that the app opens; its own part of the app is not in this project, so it opens empty.
 */
public class ExpressActivity extends Activity {}
