// Stand-in for the ad SDK (no ad service: each request gets one plain placeholder ad).
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdManager {

    TTAdManager() {
    }

    /** The context is used to build the placeholder ad views. */
    public TTAdNative createAdNative(Context context) {
        return new TTAdNative(context);
    }
}
