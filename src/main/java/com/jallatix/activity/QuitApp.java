/*
 * Clears the signed-in fields of the shared User class and removes the same keys from the given
 * preferences. In the same edit it sets logoutFlag and stores the current version name from
 * UpdateTool.
 */
package com.jallatix.activity;

import android.content.Context;
import android.content.SharedPreferences;

import com.jallatix.utils.UpdateTool;
import com.jallatix.utils.User;

/**
 * Signs the user out after the app was updated, and records the new version so it runs once.
 */
public class QuitApp {
    private final Context context;
    private final SharedPreferences sp;

    public QuitApp(Context context, SharedPreferences sp) {
        this.context = context;
        this.sp = sp;
    }

    public void quit() {
        User.uuid = "";
        User.userId = "";
        User.userType = "";
        User.bbsId = "";
        User.vip = "";
        // commit writes synchronously before returning, so anything reading these preferences
        // right afterwards sees the cleared keys.
        sp.edit().remove("uuid").remove("userId").remove("userType").remove("bbsId").remove("vip")
                .putBoolean("logoutFlag", true)
                .putString("versionId", UpdateTool.getVerName(context))
                .commit();
    }
}
