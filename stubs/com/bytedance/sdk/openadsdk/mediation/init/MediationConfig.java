// Stand-in for the ad SDK (no ad service: each request gets one plain placeholder ad).
package com.bytedance.sdk.openadsdk.mediation.init;

/** Mediation settings; the app only uses the defaults. */
public class MediationConfig {

    private MediationConfig() {
    }

    public static class Builder {
        public MediationConfig build() {
            return new MediationConfig();
        }
    }
}
