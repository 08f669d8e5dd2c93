// Stand-in for the ad SDK (no ad service: each request gets one plain placeholder ad).
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/** Entry point: init always succeeds; getAdManager() works before init, but loads then fail with "sdk not init". */
public final class TTAdSdk {

    private static final TTAdManager MANAGER = new TTAdManager();
    private static volatile boolean initSuccess;

    private TTAdSdk() {
    }

    public interface InitCallback {
        void success();

        void fail(int code, String message);
    }

    /** Marks the SDK ready and calls callback.success() on the main thread. */
    public static void init(Context context, TTAdConfig config, final InitCallback callback) {
        // The config is ignored; the real SDK can call fail() instead.
        initSuccess = true;
        if (callback != null) {
            postToMain(callback::success);
        }
    }

    public static boolean isInitSuccess() {
        return initSuccess;
    }

    public static TTAdManager getAdManager() {
        return MANAGER;
    }

    static void postToMain(Runnable task) {
        new Handler(Looper.getMainLooper()).post(task);
    }
}
