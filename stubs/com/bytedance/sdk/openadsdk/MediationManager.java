// Stand-in for the ad SDK (no ad service: each request gets one plain placeholder ad).
package com.bytedance.sdk.openadsdk;

/** What getMediationManager() returns: the ad is ready until it has been shown once. */
public class MediationManager {

    volatile boolean ready = true;

    MediationManager() {
    }

    public boolean isReady() {
        return ready;
    }

    public boolean hasDislike() {
        return true;
    }
}
