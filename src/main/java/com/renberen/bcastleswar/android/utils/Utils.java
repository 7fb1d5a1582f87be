/*
 * Static helpers for error logging, long toasts, pixel-to-dp conversion and a connectivity check
 * that decides whether ads are shown.
 */
package com.renberen.bcastleswar.android.utils;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;
import android.widget.Toast;

public class Utils {
    /**
     * Each exception overload logs at error level and replaces a missing message with an empty
     * string.
     */
    public static void exception(String tag, String msg) {
        if (TextUtils.isEmpty(msg)) {
            msg = "";
        }
        Log.e(tag, msg);
    }

    public static void exception(String tag, Exception e) {
        String msg = "";
        if (e != null && e.getMessage() != null) {
            msg = e.getMessage();
        }
        Log.e(tag, msg);
    }

    public static void exception(String tag, Exception e, String msg) {
        String msgResult = "";
        if (e != null && e.getMessage() != null) {
            msgResult = e.getMessage() + " - " + msg;
        }
        Log.e(tag, msgResult);
    }

    public static void showMessage(final Activity activity, final String message) {
        // The toast is posted to the UI thread, so this can be called from a background thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
            }
        });
    }

    public static void showMessage(final Activity activity, final int resourceId) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(activity, resourceId, Toast.LENGTH_LONG).show();
            }
        });
    }

    public static int convertPxToDp(Activity activity, int px) {
        WindowManager wm = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);
        float logicalDensity = metrics.density;
        // Divides by the display density and rounds, e.g. 300 px at density 2.0 gives 150 dp.
        return Math.round(px / logicalDensity);
    }

    public static boolean isInternetAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // Counts as available only when an active network is connected and not roaming.
        return (info != null && info.isConnected() && (!info.isRoaming()));
    }
}
