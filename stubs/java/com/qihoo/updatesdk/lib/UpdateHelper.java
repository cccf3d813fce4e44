// Stand-in for the app-store update SDK that the home tab calls; there is no app store here, so
// a manual update finds nothing to install.
package com.qihoo.updatesdk.lib;

import android.util.Log;

public class UpdateHelper {
    private static final UpdateHelper instance = new UpdateHelper();

    public static UpdateHelper getInstance() {
        return instance;
    }

    public void manualUpdate(String packageName) {
        Log.d("UpdateHelper", "no app store to update " + packageName + " from");
    }
}
