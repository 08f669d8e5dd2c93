// Stand-in for the ad SDK (no ad service: each request gets one plain placeholder ad).
package com.bytedance.sdk.openadsdk.mediation.ad;

import java.util.HashMap;
import java.util.Map;

public class MediationAdSlot {

    private final Map<String, Object> extraObjects;
    private final boolean muted;
    private final float volume;
    private final MediationNativeToBannerListener nativeToBannerListener;

    private MediationAdSlot(Builder b) {
        extraObjects = new HashMap<>(b.extraObjects);
        muted = b.muted;
        volume = b.volume;
        nativeToBannerListener = b.nativeToBannerListener;
    }

    public Object getExtraObject(String key) {
        return extraObjects.get(key);
    }

    public boolean isMuted() {
        return muted;
    }

    public float getVolume() {
        return volume;
    }

    public MediationNativeToBannerListener getMediationNativeToBannerListener() {
        return nativeToBannerListener;
    }

    public static class Builder {
        private final Map<String, Object> extraObjects = new HashMap<>();
        private boolean muted;
        private float volume = 1f;
        private MediationNativeToBannerListener nativeToBannerListener;

        public Builder setExtraObject(String key, Object value) {
            extraObjects.put(key, value);
            return this;
        }

        public Builder setMuted(boolean muted) {
            this.muted = muted;
            return this;
        }

        public Builder setVolume(float volume) {
            this.volume = volume;
            return this;
        }

        public Builder setMediationNativeToBannerListener(MediationNativeToBannerListener listener) {
            this.nativeToBannerListener = listener;
            return this;
        }

        public MediationAdSlot build() {
            return new MediationAdSlot(this);
        }
    }
}
