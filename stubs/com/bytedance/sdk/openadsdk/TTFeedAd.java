// Stand-in for the ad SDK (no ad service: each request gets one plain placeholder ad).
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.bytedance.sdk.openadsdk.mediation.ad.MediationExpressRenderListener;

import java.util.ArrayList;
import java.util.List;

/** A placeholder feed ad with fixed plain content; render() reports success with its view. */
public class TTFeedAd {

    private final AdSlot slot;
    private final TTAdDislike dislike = new TTAdDislike();
    private final MediationManager mediationManager = new MediationManager();
    private final View view;
    private MediationExpressRenderListener renderListener;

    TTFeedAd(Context context, AdSlot slot) {
        this.slot = slot;
        this.view = TTAdNative.placeholderView(context, slot);
    }

    public void setExpressRenderListener(MediationExpressRenderListener listener) {
        this.renderListener = listener;
    }

    /** Calls onRenderSuccess(view, accepted width, accepted height, true) on the listener, if set. */
    public void render() {
        MediationExpressRenderListener listener = renderListener;
        if (listener != null) {
            listener.onRenderSuccess(view, slot != null ? slot.getImageAcceptedWidth() : 0,
                    slot != null ? slot.getImageAcceptedHeight() : 0, true);
        }
    }

    public View getAdView() {
        return view;
    }

    public void setDislikeCallback(Activity activity, TTAdDislike.DislikeInteractionCallback callback) {
        dislike.setDislikeInteractionCallback(callback);
    }

    /** The ad's one dislike dialog; it shares its callback with setDislikeCallback. */
    public TTAdDislike getDislikeDialog(Activity activity) {
        return dislike;
    }

    public MediationManager getMediationManager() {
        return mediationManager;
    }

    public int getImageMode() {
        return TTAdConstant.IMAGE_MODE_LARGE_IMG;
    }

    public List<TTImage> getImageList() {
        List<TTImage> images = new ArrayList<>();
        images.add(new TTImage(""));
        return images;
    }

    public TTImage getIcon() {
        return new TTImage("");
    }

    public String getTitle() {
        return "广告";
    }

    public String getDescription() {
        return "占位广告";
    }

    public String getSource() {
        return "广告";
    }

    public String getButtonText() {
        return "查看详情";
    }

    public int getInteractionType() {
        return TTAdConstant.INTERACTION_TYPE_LANDING_PAGE;
    }

    public ComplianceInfo getComplianceInfo() {
        return new ComplianceInfo();
    }
}
