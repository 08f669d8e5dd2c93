// Stand-in for the Bmob cloud SDK that keeps data in the app's own storage (files/bmob/).
package cn.bmob.v3;

import android.content.Context;

/** Entry point: remembers the application context whose files dir holds the data. */
public final class Bmob {

    private static volatile Context appContext;
    private static volatile String appKey;

    private Bmob() {
    }

    public static void initialize(Context context, String key) {
        Context app = context.getApplicationContext();
        appContext = app != null ? app : context;
        appKey = key;
    }

    /** The kept context; throws IllegalStateException if initialize was never called. */
    static Context context() {
        Context c = appContext;
        if (c == null) {
            throw new IllegalStateException("Bmob.initialize not called");
        }
        return c;
    }
}
