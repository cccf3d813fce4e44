package com.jallatix.activity;

import android.app.Activity;

/**
 * A screen that the app opens; its own part of the app is not in this project, so it opens empty.
 */
public class TopTenStore extends Activity {}
