package com.google.analytics.tracking.android;

import android.app.Activity;
import android.content.Context;

/**
 * Stand-in for Google Analytics' EasyTracker: one tracker for the app that records and sends
 * nothing.
 */
public class EasyTracker {
    private static EasyTracker sInstance;

    private EasyTracker() {
    }

    public static synchronized EasyTracker getInstance(final Context context) {
        if (sInstance == null) {
            sInstance = new EasyTracker();
        }
        return sInstance;
    }

    public void activityStart(final Activity activity) {
    }

    public void activityStop(final Activity activity) {
    }
}
