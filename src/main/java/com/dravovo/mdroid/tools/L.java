package com.dravovo.mdroid.tools;

import android.util.Log;

/**
 * Log wrapper with one tag for the whole app.
 */
public class L {

    private static final String TAG = "mdroid";

    public static void v(String msg) {
        // String.valueOf logs a null message as the text "null".
        Log.v(TAG, String.valueOf(msg));
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }
}
