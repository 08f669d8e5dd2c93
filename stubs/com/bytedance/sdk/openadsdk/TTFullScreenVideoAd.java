// Stand-in for the ad SDK (no ad service: each request gets one plain placeholder ad).
package com.bytedance.sdk.openadsdk;

import android.app.Activity;

/** A placeholder full-screen video ad: showing it plays through at once, once. */
public class TTFullScreenVideoAd {

    private final MediationManager mediationManager = new MediationManager();

    TTFullScreenVideoAd() {
    }

    /** isReady() is true until the ad has been shown. */
    public MediationManager getMediationManager() {
        return mediationManager;
    }

    /** Plays the ad through: it is no longer ready. */
    public void showFullScreenVideoAd(Activity activity) {
        mediationManager.ready = false;
    }
}
