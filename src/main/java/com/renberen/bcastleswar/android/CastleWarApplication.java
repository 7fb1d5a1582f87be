package com.renberen.bcastleswar.android;

import android.app.Application;
import android.content.Context;

/**
 * Keeps the application context for code that has no other context at hand, such as GameConfig.
 */
public class CastleWarApplication extends Application {
    private static Context sContext;

    @Override
    public void onCreate() {
        super.onCreate();
        sContext = getApplicationContext();
    }

    public static Context getAppContext() {
        return sContext;
    }
}
