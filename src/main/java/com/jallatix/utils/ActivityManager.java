/*
 * Keeps one app-wide, eagerly built stack of activities, each held at most once: pushActivity
 * moves an activity to the top and popOneStackActivity drops it from wherever it sits.
 */
package com.jallatix.utils;

import android.app.Activity;

import java.util.Stack;

/**
 * The stack of the app's open screens.
 */
public class ActivityManager {
    private static final ActivityManager instance = new ActivityManager();
    private final Stack<Activity> activityStack = new Stack<Activity>();

    public static ActivityManager getActivityManager() {
        return instance;
    }

    public void pushActivity(Activity activity) {
        // Removing first keeps each activity in the stack once, so pushing A, B, then A again
        // leaves [B, A].
        activityStack.remove(activity);
        activityStack.push(activity);
    }

    public void popOneStackActivity(Activity activity) {
        activityStack.remove(activity);
    }
}
