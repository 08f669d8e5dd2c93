// Stand-in for MobSDK (the init entry of ShareSDK / SMSSDK): no server is contacted. Share
// completes, sign-in completes with a local identity, SMS codes are kept locally.
package com.mob;

import android.content.Context;

public final class MobSDK {

    private static Context appContext;
    private static boolean policyGranted;

    private MobSDK() {
    }

    /** Keeps the application context; the sign-in stand-in stores its local identity with it. */
    public static synchronized void init(Context context) {
        if (context == null) {
            return;
        }
        Context app = context.getApplicationContext();
        appContext = app != null ? app : context;
    }

    /** Only recorded; nothing in the stand-in depends on it. */
    public static synchronized void submitPolicyGrantResult(boolean granted) {
        policyGranted = granted;
    }

    /** The context given to init, or null before init. */
    public static synchronized Context getContext() {
        return appContext;
    }
}
