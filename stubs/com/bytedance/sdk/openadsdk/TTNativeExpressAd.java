// Stand-in for the ad SDK (no ad service: each request gets one plain placeholder ad).
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.content.Context;
import android.view.View;

/** A placeholder express (banner) ad: its view is ready at load; render() reports success. */
public class TTNativeExpressAd {

    private final AdSlot slot;
    private final TTAdDislike dislike = new TTAdDislike();
    private final View view;
    private ExpressAdInteractionListener interactionListener;

    TTNativeExpressAd(Context context, AdSlot slot) {
        this.slot = slot;
        this.view = TTAdNative.placeholderView(context, slot, dislike);
    }

    public interface ExpressAdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onRenderFail(View view, String msg, int code);

        void onRenderSuccess(View view, float width, float height);
    }

    public interface AdInteractionListener extends ExpressAdInteractionListener {
        void onAdDismiss();
    }

    public View getExpressAdView() {
        return view;
    }

    public void setExpressInteractionListener(ExpressAdInteractionListener listener) {
        this.interactionListener = listener;
    }

    /** Calls onRenderSuccess(view, accepted width, accepted height) on the listener, if set. */
    public void render() {
        ExpressAdInteractionListener listener = interactionListener;
        if (listener != null) {
            listener.onRenderSuccess(view, slot != null ? slot.getImageAcceptedWidth() : 0,
                    slot != null ? slot.getImageAcceptedHeight() : 0);
        }
    }

    public void setDislikeCallback(Activity activity, TTAdDislike.DislikeInteractionCallback callback) {
        dislike.setDislikeInteractionCallback(callback);
    }

    public TTAdDislike getDislikeDialog(Activity activity) {
        return dislike;
    }
}
