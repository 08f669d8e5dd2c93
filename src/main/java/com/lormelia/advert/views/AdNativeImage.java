/*
 * A RelativeLayout that shows one feed ad, taking its code id from AdvertConstants.Ad_Feed_BigImg
 * and its width from the screen. Unlike AdBanner and AdFeed, every loadAD builds a new loader and
 * slot, so a change to the constant or the screen width applies on the next load. showAd sets a
 * render listener and then renders the ad. A successful render adds the ad view and reports true,
 * while load errors and render failures report false.
 */
package com.lormelia.advert.views;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.mediation.ad.MediationExpressRenderListener;
import com.lormelia.advert.AdvertConstants;
import com.lormelia.advert.R;
import com.lormelia.advert.util.UIUtils;

import java.util.List;

/**
 * 原生图片广告控件
 */
public class AdNativeImage extends RelativeLayout {
    /**
     * Can be null. adLoadComplete checks for null before notifying.
     */
    protected OnLoadCompleteListener listener;

    /**
     * 设置广告加载的监听
     *
     * @param listener
     */
    public void setOnLoadCompleteListener(OnLoadCompleteListener listener) {
        this.listener = listener;
    }

    private void adLoadComplete(boolean success) {
        if (listener != null) listener.onLoadComplete(success);
    }

    private Context mContext;
    private View mRootView;

    public AdNativeImage(Context context) {
        super(context);
        this.mContext = context;
        initView();
    }

    public AdNativeImage(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        initView();
    }

    private FrameLayout fl_container;

    private void initView() {
        mRootView = View.inflate(mContext, R.layout.ad_item_express, null);
        this.addView(mRootView);
        fl_container = mRootView.findViewById(R.id.fl_container);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    /**
     * Set by each loadAD and read when a render succeeds, to attach the dislike callback to that
     * activity.
     */
    private Activity mActivity;

    /**
     * 刷新广告
     */
    public void onRefresh(final Activity activity) {
        // Refreshing is the same as calling loadAD: the container is cleared and a new loader and
        // slot are built.
        loadAD(activity);
    }

    /**
     * Requests one large-image feed ad as wide as the screen and shows it once rendered; the old
     * ad is removed first.
     */
    public void loadAD(final Activity activity) {
        mActivity = activity;
        fl_container.removeAllViews();
        AdSlot adslot = new AdSlot.Builder()
                .setCodeId(AdvertConstants.Ad_Feed_BigImg)
                .setAdCount(1)
                .setImageAcceptedSize(UIUtils.getScreenWidthInPx(mContext), 0)
                .build();
        // A new loader is created for each call, so nothing is kept between loads.
        TTAdSdk.getAdManager().createAdNative(mContext).loadFeedAd(adslot, new TTAdNative.FeedAdListener() {
            @Override
            public void onError(int code, String message) {
                adLoadComplete(false);
            }

            @Override
            public void onFeedAdLoad(List<TTFeedAd> ads) {
                // A null or empty list shows nothing and does not call the listener.
                if (ads != null && ads.size() > 0) {
                    showAd(ads.get(0));
                }
            }
        });
    }

    /**
     * ad is final because the anonymous callbacks below read it after this method returns.
     */
    private void showAd(final TTFeedAd ad) {
        ad.setExpressRenderListener(new MediationExpressRenderListener() {
            @Override
            public void onRenderFail(View view, String msg, int code) {
                adLoadComplete(false);
            }

            @Override
            public void onAdClick() {
            }

            @Override
            public void onAdShow() {
            }

            @Override
            public void onRenderSuccess(View view, float width, float height, boolean isExpress) {
                // The dislike callback uses the activity from the latest loadAD. Picking an option
                // empties the container without calling the listener.
                ad.setDislikeCallback(mActivity, new TTAdDislike.DislikeInteractionCallback() {
                    @Override
                    public void onShow() {
                    }

                    @Override
                    public void onSelected(int position, String value, boolean enforce) {
                        fl_container.removeAllViews();
                    }

                    @Override
                    public void onCancel() {
                    }
                });
                // The view is added without clearing first, relying on loadAD having emptied the
                // container before the request.
                fl_container.addView(ad.getAdView());
                adLoadComplete(true);
            }
        });
        // The listener is set before render() is called, so this render's outcome reaches it.
        ad.render();
    }

    public interface OnLoadCompleteListener {
        void onLoadComplete(Boolean success);
    }
}
