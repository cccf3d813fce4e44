/*
 * Keeps the signed-in user's fields as public statics shared by every screen, filled from
 * SharedPreferences by setUserBySp; autoLogin sends the user to the login screen.
 */
package com.jallatix.utils;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.jallatix.getpassword.activitys.LoginActivity;

/**
 * The signed-in user, kept in memory; every field is "" while nobody is signed in.
 */
public class User {
    public static String uuid = "";
    public static String userId = "";
    public static String userType = "";
    public static String bbsId = "";
    public static String vip = "";

    /** Restores the user saved in the preferences at sign-in. */
    public static void setUserBySp(SharedPreferences sp) {
        // Keys missing from the preferences become "", the same as signed out.
        uuid = sp.getString("uuid", "");
        userId = sp.getString("userId", "");
        userType = sp.getString("userType", "");
        bbsId = sp.getString("bbsId", "");
        vip = sp.getString("vip", "");
    }

    /** The session has run out: the user signs in again. May be called from any thread. */
    public static void autoLogin(Context context) {
        Intent intent = new Intent(context, LoginActivity.class);
        // NEW_TASK is required when context is not an activity, such as the application context.
        // The fields are not cleared here.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
