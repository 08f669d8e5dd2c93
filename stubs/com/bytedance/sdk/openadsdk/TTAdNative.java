// Stand-in for the ad SDK (no ad service: each request gets one plain placeholder ad).
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Ad loader. Every load posts to the main thread and then delivers one placeholder ad, whatever
 * the code id; before TTAdSdk.init has succeeded it calls onError(ERROR_SDK_NOT_INIT, "sdk not init").
 */
public class TTAdNative {

    /**
     * Each load re-checks the listener and TTAdSdk.isInitSuccess() only when the posted task runs,
     * so an init that completes before then still lets the load succeed.
     */
    public static final int ERROR_SDK_NOT_INIT = -1;
    private static final String SDK_NOT_INIT = "sdk not init";

    private final Context context;

    TTAdNative(Context context) {
        this.context = context;
    }

    public interface NativeExpressAdListener {
        void onError(int code, String message);

        void onNativeExpressAdLoad(List<TTNativeExpressAd> ads);
    }

    public interface FeedAdListener {
        void onError(int code, String message);

        void onFeedAdLoad(List<TTFeedAd> ads);
    }

    public interface FullScreenVideoAdListener {
        void onError(int code, String message);

        void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad);

        void onFullScreenVideoCached();

        void onFullScreenVideoCached(TTFullScreenVideoAd ad);
    }

    public interface RewardVideoAdListener {
        void onError(int code, String message);

        void onRewardVideoAdLoad(TTRewardVideoAd ad);

        void onRewardVideoCached();

        void onRewardVideoCached(TTRewardVideoAd ad);
    }

    public void loadBannerExpressAd(final AdSlot slot, final NativeExpressAdListener listener) {
        TTAdSdk.postToMain(() -> {
            if (listener == null) {
                return;
            }
            if (!TTAdSdk.isInitSuccess()) {
                listener.onError(ERROR_SDK_NOT_INIT, SDK_NOT_INIT);
                return;
            }
            List<TTNativeExpressAd> ads = new ArrayList<>();
            ads.add(new TTNativeExpressAd(context, slot));
            listener.onNativeExpressAdLoad(ads);
        });
    }

    public void loadFeedAd(final AdSlot slot, final FeedAdListener listener) {
        TTAdSdk.postToMain(() -> {
            if (listener == null) {
                return;
            }
            if (!TTAdSdk.isInitSuccess()) {
                listener.onError(ERROR_SDK_NOT_INIT, SDK_NOT_INIT);
                return;
            }
            List<TTFeedAd> ads = new ArrayList<>();
            ads.add(new TTFeedAd(context, slot));
            listener.onFeedAdLoad(ads);
        });
    }

    /** Calls onFullScreenVideoAdLoad(ad), onFullScreenVideoCached(), onFullScreenVideoCached(ad). */
    public void loadFullScreenVideoAd(final AdSlot slot, final FullScreenVideoAdListener listener) {
        TTAdSdk.postToMain(() -> {
            if (listener == null) {
                return;
            }
            if (!TTAdSdk.isInitSuccess()) {
                listener.onError(ERROR_SDK_NOT_INIT, SDK_NOT_INIT);
                return;
            }
            // The slot is not read here, unlike the SDK, which requests the video ad by the slot's
            // code id.
            TTFullScreenVideoAd ad = new TTFullScreenVideoAd();
            listener.onFullScreenVideoAdLoad(ad);
            listener.onFullScreenVideoCached();
            listener.onFullScreenVideoCached(ad);
        });
    }

    /** Calls onRewardVideoAdLoad(ad), onRewardVideoCached(), onRewardVideoCached(ad). */
    public void loadRewardVideoAd(final AdSlot slot, final RewardVideoAdListener listener) {
        TTAdSdk.postToMain(() -> {
            if (listener == null) {
                return;
            }
            if (!TTAdSdk.isInitSuccess()) {
                listener.onError(ERROR_SDK_NOT_INIT, SDK_NOT_INIT);
                return;
            }
            TTRewardVideoAd ad = new TTRewardVideoAd();
            listener.onRewardVideoAdLoad(ad);
            listener.onRewardVideoCached();
            listener.onRewardVideoCached(ad);
        });
    }

    /**
     * The placeholder ad view: a grey TextView "广告" in white, sized to the slot's accepted size
     * where set (width otherwise MATCH_PARENT, height WRAP_CONTENT).
     */
    static TextView placeholderView(Context context, AdSlot slot) {
        TextView view = new TextView(context);
        view.setText("广告");
        view.setGravity(Gravity.CENTER);
        view.setBackgroundColor(Color.GRAY);
        view.setTextColor(Color.WHITE);
        int width = slot != null ? slot.getImageAcceptedWidth() : 0;
        int height = slot != null ? slot.getImageAcceptedHeight() : 0;
        view.setLayoutParams(new ViewGroup.LayoutParams(
                width > 0 ? width : ViewGroup.LayoutParams.MATCH_PARENT,
                height > 0 ? height : ViewGroup.LayoutParams.WRAP_CONTENT));
        return view;
    }
}
