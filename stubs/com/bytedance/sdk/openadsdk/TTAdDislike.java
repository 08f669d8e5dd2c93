// Stand-in for the ad SDK (no ad service: each request gets one plain placeholder ad).
package com.bytedance.sdk.openadsdk;

/** The "not interested" dialog of one ad; showing it stands for the user picking the first reason. */
public class TTAdDislike {

    private volatile DislikeInteractionCallback callback;

    TTAdDislike() {
    }

    public interface DislikeInteractionCallback {
        void onShow();

        void onSelected(int position, String value, boolean enforce);

        void onCancel();
    }

    public void setDislikeInteractionCallback(DislikeInteractionCallback callback) {
        this.callback = callback;
    }

    /**
     * Posts to the main thread, then calls onShow() and onSelected(0, "不感兴趣", false) on the
     * callback set by then (so a callback set right after this call is the one used).
     */
    public void showDislikeDialog() {
        TTAdSdk.postToMain(() -> {
            DislikeInteractionCallback cb = callback;
            if (cb != null) {
                cb.onShow();
                cb.onSelected(0, "不感兴趣", false);
            }
        });
    }
}
