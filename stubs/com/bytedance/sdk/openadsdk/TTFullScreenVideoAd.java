// Stand-in for the ad SDK (no ad service: each request gets one plain placeholder ad).
package com.bytedance.sdk.openadsdk;

import android.app.Activity;

/** A placeholder full-screen video ad: showing it plays through at once, once. */
public class TTFullScreenVideoAd {

    private final MediationManager mediationManager = new MediationManager();
    private FullScreenVideoAdInteractionListener interactionListener;

    TTFullScreenVideoAd() {
    }

    public interface FullScreenVideoAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onVideoComplete();

        void onAdClose();
    }

    public void setFullScreenVideoAdInteractionListener(FullScreenVideoAdInteractionListener listener) {
        this.interactionListener = listener;
    }

    /** isReady() is true until the ad has been shown. */
    public MediationManager getMediationManager() {
        return mediationManager;
    }

    /**
     * On the first call, calls onAdShow, onVideoComplete and onAdClose on the listener, if set;
     * later calls do nothing.
     */
    public void showFullScreenVideoAd(Activity activity) {
        if (!mediationManager.ready) {
            return;
        }
        mediationManager.ready = false;
        FullScreenVideoAdInteractionListener listener = interactionListener;
        if (listener != null) {
            listener.onAdShow();
            listener.onVideoComplete();
            listener.onAdClose();
        }
    }
}
