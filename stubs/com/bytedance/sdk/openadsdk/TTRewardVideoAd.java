// Stand-in for the ad SDK (no ad service: each request gets one plain placeholder ad).
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.os.Bundle;

/** A placeholder reward video ad: showing it plays through and grants the reward, once. */
public class TTRewardVideoAd {

    /** The reward the placeholder grants. */
    public static final int REWARD_AMOUNT = 1;
    public static final String REWARD_NAME = "奖励";

    private final MediationManager mediationManager = new MediationManager();
    private RewardAdInteractionListener interactionListener;

    TTRewardVideoAd() {
    }

    public interface RewardAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onVideoError();

        void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg);

        void onSkippedVideo();

        void onRewardArrived(boolean isRewardValid, int rewardType, Bundle extraInfo);
    }

    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        this.interactionListener = listener;
    }

    /** isReady() is true until the ad has been shown. */
    public MediationManager getMediationManager() {
        return mediationManager;
    }

    /**
     * On the first call, calls onAdShow, onVideoComplete,
     * onRewardVerify(true, REWARD_AMOUNT, REWARD_NAME, 0, ""), onRewardArrived(true, 0, bundle)
     * and onAdClose on the listener, if set; later calls do nothing.
     */
    public void showRewardVideoAd(Activity activity) {
        if (!mediationManager.ready) {
            return;
        }
        mediationManager.ready = false;
        RewardAdInteractionListener listener = interactionListener;
        if (listener != null) {
            // All of these callbacks run at once inside this call; the SDK calls them as its video
            // plays, and onAdClose only when the user closes it.
            listener.onAdShow();
            listener.onVideoComplete();
            listener.onRewardVerify(true, REWARD_AMOUNT, REWARD_NAME, 0, "");
            listener.onRewardArrived(true, 0, new Bundle());
            listener.onAdClose();
        }
    }
}
