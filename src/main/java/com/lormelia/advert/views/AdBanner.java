/*
 * A RelativeLayout that shows one banner ad in the fl_container of the inflated ad_item_express
 * layout. loadAD stores the activity, code id and size, then showBannerAd empties the container
 * and requests a banner express ad through a slot with a mediation native-to-banner listener. The
 * first ad returned has its view added to the container, and the result is reported through
 * OnLoadCompleteListener. When the user picks a dislike option, the container is emptied again.
 */
package com.lormelia.advert.views;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.bytedance.sdk.openadsdk.mediation.ad.MediationAdSlot;
import com.bytedance.sdk.openadsdk.mediation.ad.MediationNativeToBannerListener;
import com.lormelia.advert.R;

import java.util.List;

/**
 * Banner广告控件
 */
public class AdBanner extends RelativeLayout {
    /**
     * Can be null. adLoadComplete checks for null before notifying, so having no listener is
     * allowed.
     */
    protected OnLoadCompleteListener listener;
    private FrameLayout fl_container;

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

    public AdBanner(Context context) {
        super(context);
        this.mContext = context;
        initView();
    }

    public AdBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        initView();
    }

    private void initView() {
        mRootView = View.inflate(mContext, R.layout.ad_item_express, null);
        this.addView(mRootView);
        // Every banner view is placed in this container, and showBannerAd and the dislike callback
        // clear it.
        fl_container = mRootView.findViewById(R.id.fl_container);
    }

    private Activity mActivity;
    private String mAdCodeId;
    private int mWidth;
    private int mHeight;

    /**
     * The fields are stored before showBannerAd because initAdControl builds the slot from them.
     * Only the values passed on the first call ever reach the slot.
     */
    public void loadAD(Activity activity, String adCodeId, int width, int height) {
        mActivity = activity;
        mAdCodeId = adCodeId;
        mWidth = width;
        mHeight = height;
        showBannerAd();
    }

    private TTAdNative adNativeLoader = null;
    private MediationAdSlot mMediationAdSlot = null;
    private AdSlot adslot = null;

    /**
     * The loader and slot are built once, guarded by adNativeLoader being null. For example,
     * loadAD(a, "X", 600, 100) followed by loadAD(a, "Y", 300, 50) still requests code "X" at
     * 600×100.
     */
    private void initAdControl() {
        //创建广告请求参数
        if (adNativeLoader == null) {
            adNativeLoader = TTAdSdk.getAdManager().createAdNative(mContext);
            mMediationAdSlot = (new MediationAdSlot.Builder())
                    .setMediationNativeToBannerListener(new MediationNativeToBannerListener())
                    .build();
            adslot = (new AdSlot.Builder())
                    .setCodeId(mAdCodeId)
                    .setImageAcceptedSize(mWidth, mHeight)
                    .setMediationAdSlot(mMediationAdSlot)
                    .build();
        }
    }

    private void showBannerAd() {
        // The container is cleared before the request, so the old banner is gone even if the new
        // load fails.
        fl_container.removeAllViews();
        initAdControl();
        //请求广告
        adNativeLoader.loadBannerExpressAd(adslot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                Log.d("TMe", "banner load onError: " + message);
                // Only the failure is passed on; the error code and message go only to the debug
                // log.
                adLoadComplete(false);
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                // With an empty list, nothing is added and the listener is not called, so the
                // caller gets no result for this load.
                if (ads.size() > 0) {
                    // Only the first ad is used; any others in the list are ignored.
                    TTNativeExpressAd mTTAd = ads.get(0);
                    View view = mTTAd.getExpressAdView();
                    fl_container.addView(view);
                    // Success is reported as soon as the view is in the container, before the
                    // dislike callback is attached.
                    adLoadComplete(true);
                    mTTAd.setDislikeCallback(mActivity, new TTAdDislike.DislikeInteractionCallback() {
                        @Override
                        public void onShow() {
                        }

                        @Override
                        public void onSelected(int position, String value, boolean enforce) {
                            // Picking a dislike option removes the banner, but the load listener
                            // is not called again.
                            fl_container.removeAllViews();
                        }

                        @Override
                        public void onCancel() {

                        }
                    });
                }
            }
        });
    }

    /**
     * The result is passed as a boxed Boolean: true when a banner view was added, false on a load
     * error.
     */
    public interface OnLoadCompleteListener {
        void onLoadComplete(Boolean success);
    }

}
