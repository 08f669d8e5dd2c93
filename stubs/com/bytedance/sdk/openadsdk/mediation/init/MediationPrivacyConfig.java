// Stand-in for the ad SDK (no ad service: each request gets one plain placeholder ad).
package com.bytedance.sdk.openadsdk.mediation.init;

/** Privacy switches an app may override; every method has a plain default. */
public abstract class MediationPrivacyConfig {

    public boolean isLimitPersonalAds() {
        return false;
    }

    public boolean isProgrammaticRecommend() {
        return true;
    }
}
