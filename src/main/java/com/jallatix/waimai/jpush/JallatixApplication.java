/*
 * Initialises xUtils once per process when the application is created, before any screen runs,
 * with debug output following isShowLog.
 */
package com.jallatix.waimai.jpush;

import android.app.Application;

import org.xutils.x;

/**
 * The app: sets up xUtils (HTTP, images, database) for every screen.
 */
public class JallatixApplication extends Application {
    /** Whether debug logs of the list screens are written. */
    public static boolean isShowLog = false;

    @Override
    public void onCreate() {
        super.onCreate();
        x.Ext.init(this);
        // Read once here, so changing isShowLog later does not change xUtils' debug mode.
        x.Ext.setDebug(isShowLog);
    }
}
