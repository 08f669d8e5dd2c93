/*
 * A RelativeLayout that shows one mediated feed ad in the fl_container of the inflated
 * ad_item_express layout. loadAD stores the activity, code id and width, then showFeedAd builds
 * the loader and slot on first use, empties the container and requests one ad. The ad is kept in
 * mTTFeedAd and rendered, and its view is added in onRenderSuccess, which also reports true
 * through OnLoadCompleteListener. onRefresh repeats the request with the stored settings. A second
 * path (showRenderingView, getLargeAdView, bindData and setDownLoadAppInfo) inflates
 * ad_item_express_feed and fills it from mTTFeedAd's texts, images, button and compliance info, so
 * it needs a loaded ad and mActivity.
 */
package com.lormelia.advert.views;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.ComplianceInfo;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTImage;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.bytedance.sdk.openadsdk.mediation.ad.MediationAdSlot;
import com.bytedance.sdk.openadsdk.mediation.ad.MediationExpressRenderListener;
import com.bytedance.sdk.openadsdk.mediation.ad.MediationViewBinder;
import com.lormelia.advert.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 信息流广告控件
 */
public class AdFeed extends RelativeLayout {
    /**
     * Can be null. adLoadComplete checks for null, so load results are simply dropped when no
     * listener is set.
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

    public AdFeed(Context context) {
        super(context);
        this.mContext = context;
        initView();
    }

    public AdFeed(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        initView();
    }

    private void initView() {
        mRootView = View.inflate(mContext, R.layout.ad_item_express, null);
        this.addView(mRootView);
        // This searches this layout's own tree, which now contains mRootView, so it finds the
        // container inside the inflated layout.
        fl_container = findViewById(R.id.fl_container);
    }

    private Activity mActivity;
    private String mAdCodeId;
    private int mWidth;
    private int mHeight;

    private FrameLayout fl_container;

    /**
     * 刷新广告
     */
    public void onRefresh() {
        // Repeats the request with the code id and width stored by loadAD. loadAD must run first,
        // because the slot and the dislike callbacks use the fields it sets.
        showFeedAd();
    }

    public void loadAD(Activity activity, String adCodeId, int width, int height) {
        mActivity = activity;
        mAdCodeId = adCodeId;
        mWidth = width;
        mHeight = height;
        // mHeight is stored, but the slot passes 0 as the height, so only the width from these
        // arguments reaches the request.
        showFeedAd();
    }

    /**
     * The last ad that loaded. It is replaced on each non-empty load and read by the render path
     * and the binding path.
     */
    private TTFeedAd mTTFeedAd = null;
    private TTAdNative adNativeLoader = null;
    private AdSlot adslot = null;

    /**
     * The loader and slot are built only once. For example, loadAD(a, "X", 720, 400) followed by
     * loadAD(a, "Y", 360, 200) still requests code "X" with width 720.
     */
    private void initAdControl() {
        if (adNativeLoader == null) {
            adNativeLoader = TTAdSdk.getAdManager().createAdNative(mContext);
            MediationAdSlot mMediationAdSlot = new MediationAdSlot.Builder()
                    .setExtraObject("pangle", "pangle media_extra")
                    .build();
            adslot = (new AdSlot.Builder())
                    .setCodeId(mAdCodeId)
                    .setAdCount(1)
                    .setImageAcceptedSize(mWidth, 0)
                    .setMediationAdSlot(mMediationAdSlot)
                    .build();
        }
    }

    private void showFeedAd() {
        initAdControl();
        //请求广告
        fl_container.removeAllViews();
        // The container was cleared just before this request, so the previous ad is gone even if
        // this load fails.
        adNativeLoader.loadFeedAd(adslot, new TTAdNative.FeedAdListener() {

            @Override
            public void onError(int code, String message) {
                adLoadComplete(false);
            }

            @Override
            public void onFeedAdLoad(List<TTFeedAd> ads) {
                // A null or empty list shows nothing and does not call the listener; mTTFeedAd
                // keeps the previous ad.
                if (ads != null && ads.size() > 0) {
                    mTTFeedAd = ads.get(0);
                    showFeedLoadedAd();
                }
            }
        });
    }

    private void showFeedLoadedAd() {
        // Guards against rendering before any ad has loaded.
        if (mTTFeedAd == null) return;
        showExpressView();
    }

    private void showExpressView() {
        // The listener is set before render() is called, so the callbacks from this render reach
        // it. A failed render reports false and adds nothing.
        mTTFeedAd.setExpressRenderListener(new MediationExpressRenderListener() {
            @Override
            public void onRenderFail(View view, String msg, int code) {
                Log.v("TTFeedAd", "onRenderFail");
                adLoadComplete(false);
            }

            @Override
            public void onAdClick() {
                Log.v("TTFeedAd", "onAdClick");
            }

            @Override
            public void onAdShow() {
                Log.v("TTFeedAd", "onAdShow");
            }

            //render成功之后再获取广告View
            @Override
            public void onRenderSuccess(View view, float width, float height, boolean isExpress) {
                // The dislike callback is attached after each successful render, using the
                // activity stored by the latest loadAD. Picking an option empties the container.
                mTTFeedAd.setDislikeCallback(mActivity, new TTAdDislike.DislikeInteractionCallback() {
                    @Override
                    public void onSelected(int position, String value, boolean enforce) {
                        removeAdView();
                    }

                    @Override
                    public void onCancel() {

                    }

                    @Override
                    public void onShow() {

                    }
                });
                View mView = mTTFeedAd.getAdView();
                // Android throws IllegalStateException when a view that already has a parent is
                // added elsewhere, so the ad view is detached from any earlier parent first.
                if (mView.getParent() != null) {
                    ((ViewGroup) mView.getParent()).removeView(mView);
                }
                fl_container.addView(mView);
                // Success is reported only after the rendered view is in the container.
                adLoadComplete(true);
            }
        });
        mTTFeedAd.render();
    }


    /**
     * Only IMAGE_MODE_LARGE_IMG produces a view. For any other mode mView stays null, yet the
     * container is still cleared, so it ends up empty.
     */
    private void showRenderingView() {
        View mView = null;
        switch (mTTFeedAd.getImageMode()) {
            case TTAdConstant.IMAGE_MODE_LARGE_IMG://大图模式
            {
                mView = getLargeAdView(fl_container);
                break;
            }
        }

        fl_container.removeAllViews();

        if (mView != null) {
            // MATCH_PARENT on both sides replaces the params from inflation, so the inflated view
            // fills the container.
            mView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            fl_container.addView(mView);
        }
    }

    /**
     * Holds references to the views of one inflated ad_item_express_feed layout. Every field
     * starts null until getLargeAdView looks it up.
     */
    private class AdViewHolder {
        MediationViewBinder viewBinder = null;
        ImageView mIcon = null;
        ImageView mDislike = null;
        Button mCreativeButton = null;
        TextView mTitle = null;
        TextView mDescription = null;
        TextView mSource = null;
        RelativeLayout mLogo = null;

        //下载类广告信息
        LinearLayout app_info = null;
        TextView app_name = null;
        TextView author_name = null;
        TextView package_size = null;
        TextView permissions_url = null;
        TextView privacy_agreement = null;

        TextView version_name = null;
        TextView permissions_content = null;
    }

    /**
     * Adds the large image view. bindData detects this subtype with instanceof so that it can
     * include that image.
     */
    class LargeAdViewHolder extends AdViewHolder {
        public ImageView mLargeImage = null;
    }

    /**
     * Inflates with the parent but attachToRoot false, so the parent's layout params are generated
     * while the view stays detached; showRenderingView attaches it. Texts come from bindData and
     * the main image from Glide.
     */
    private View getLargeAdView(ViewGroup parent) {
        LargeAdViewHolder viewHolder = new LargeAdViewHolder();
        View mView = LayoutInflater.from(mContext).
                inflate(R.layout.ad_item_express_feed, parent, false);

        viewHolder.mTitle = mView.findViewById(R.id.tv_listitem_ad_title);
        viewHolder.mDescription = mView.findViewById(R.id.tv_listitem_ad_desc);
        viewHolder.mSource = mView.findViewById(R.id.tv_listitem_ad_source);
        viewHolder.mLargeImage = mView.findViewById(R.id.iv_listitem_image);
        viewHolder.mIcon = mView.findViewById(R.id.iv_listitem_icon);
        viewHolder.mDislike = mView.findViewById(R.id.iv_listitem_dislike);
        viewHolder.mCreativeButton = mView.findViewById(R.id.btn_listitem_creative);
        viewHolder.mLogo = mView.findViewById(R.id.tt_ad_logo);

        viewHolder.app_info = mView.findViewById(R.id.app_info);
        viewHolder.app_name = mView.findViewById(R.id.app_name);
        viewHolder.author_name = mView.findViewById(R.id.author_name);
        viewHolder.package_size = mView.findViewById(R.id.package_size);
        viewHolder.permissions_url = mView.findViewById(R.id.permissions_url);
        viewHolder.privacy_agreement = mView.findViewById(R.id.privacy_agreement);
        viewHolder.version_name = mView.findViewById(R.id.version_name);
        viewHolder.permissions_content = mView.findViewById(R.id.permissions_content);

        // Maps the same layout's view ids to mediation roles such as title, main image and call to
        // action, and stores the result in the holder.
        viewHolder.viewBinder = new MediationViewBinder.Builder(R.layout.ad_item_express_feed).
                titleId(R.id.tv_listitem_ad_title).
                descriptionTextId(R.id.tv_listitem_ad_desc).
                sourceId(R.id.tv_listitem_ad_source).
                mainImageId(R.id.iv_listitem_image).
                callToActionId(R.id.btn_listitem_creative).
                logoLayoutId(R.id.tt_ad_logo).
                iconImageId(R.id.iv_listitem_icon).
                build();
        // Runs before the image load below, and needs mTTFeedAd to be non-null, because bindData
        // reads it directly.
        this.bindData(mView, viewHolder);

        //创意部分
        if (mTTFeedAd != null && mTTFeedAd.getImageList().size() > 0) {
            // Only the first image is used. With an empty list the image view stays as it was
            // inflated.
            String imageUrl = mTTFeedAd.getImageList().get(0).getImageUrl();
            // Glide.with(this) ties the request to this view, so the load follows the view's
            // lifecycle.
            Glide.with(this).load(imageUrl).into(viewHolder.mLargeImage);
        }

        return mView;
    }

    private void removeAdView() {
        fl_container.removeAllViews();
    }

    /**
     * Fills one holder from mTTFeedAd. It collects click, regroup and creative view lists, builds
     * an interaction listener whose methods do nothing, then sets the dislike icon, compliance
     * info, title, description, source, icon and call-to-action button.
     */
    private void bindData(View view, AdViewHolder viewHolder) {
        //可点击的素材view
        List<View> clickViewList = new ArrayList<View>();
        // The whole inflated view is the first entry in the list of clickable views.
        clickViewList.add(view);

        List<View> regrouplist = new ArrayList<View>();
        regrouplist.add(viewHolder.mSource);
        regrouplist.add(viewHolder.mTitle);
        regrouplist.add(viewHolder.mDescription);
        regrouplist.add(viewHolder.mIcon);
        //大图模式
        if (viewHolder instanceof LargeAdViewHolder) {
            LargeAdViewHolder largeAdViewHolder = (LargeAdViewHolder) viewHolder;
            regrouplist.add(largeAdViewHolder.mLargeImage);
        }
        //创意按钮
        List<View> creativeViewList = new ArrayList<View>();
        creativeViewList.add(viewHolder.mCreativeButton);

        TTNativeExpressAd.AdInteractionListener interactionListener = new TTNativeExpressAd.AdInteractionListener() {
            @Override
            public void onAdClicked(View view, int type) {
            }

            @Override
            public void onAdShow(View view, int type) {
            }

            @Override
            public void onRenderFail(View view, String msg, int code) {
            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {
            }

            @Override
            public void onAdDismiss() {
            }
        };

        // When the mediation manager reports a dislike option, the dislike icon is shown and wired
        // to open the dialog. Otherwise the icon is hidden.
        if (mTTFeedAd.getMediationManager().hasDislike()) {
            TTAdDislike mTTAdDislike = mTTFeedAd.getDislikeDialog(mActivity);
            viewHolder.mDislike.setVisibility(View.VISIBLE);
            // Each click shows the dialog and attaches a callback that empties the container when
            // an option is picked.
            viewHolder.mDislike.setOnClickListener(v -> {
                mTTAdDislike.showDislikeDialog();
                mTTAdDislike.setDislikeInteractionCallback(new TTAdDislike.DislikeInteractionCallback() {
                    @Override
                    public void onSelected(int position, String value, boolean enforce) {
                        removeAdView();
                    }

                    @Override
                    public void onCancel() {

                    }

                    @Override
                    public void onShow() {

                    }
                });
            });
        } else {
            if (viewHolder.mDislike != null) {
                viewHolder.mDislike.setVisibility(View.GONE);
            }
        }

        setDownLoadAppInfo(mTTFeedAd, viewHolder);

        viewHolder.mTitle.setText(mTTFeedAd.getTitle());
        viewHolder.mDescription.setText(mTTFeedAd.getDescription());
        // TextUtils.isEmpty is true for both null and "", so either case falls back to the fixed
        // source label.
        if (TextUtils.isEmpty(mTTFeedAd.getSource())) {
            viewHolder.mSource.setText("广告来源");
        } else {
            viewHolder.mSource.setText(mTTFeedAd.getSource());
        }

        TTImage icon = mTTFeedAd.getIcon();
        // When there is no icon, the icon view keeps whatever it had when inflated.
        if (icon != null) {
            Glide.with(this).load(icon.getImageUrl()).into(viewHolder.mIcon);
        }

        Button mCreativeButton = viewHolder.mCreativeButton;
        // The interaction type decides the button. Download, dial, landing page and browser types
        // show it, and any other type hides it. For example, a landing-page ad with empty button
        // text shows "查看详情", while a download ad with button text "Get" shows "Get".
        int interactionType = mTTFeedAd.getInteractionType();
        if (interactionType == TTAdConstant.INTERACTION_TYPE_DOWNLOAD) {
            mCreativeButton.setVisibility(View.VISIBLE);
            if (TextUtils.isEmpty(mTTFeedAd.getButtonText())) {
                mCreativeButton.setText("立即下载");
            } else {
                mCreativeButton.setText(mTTFeedAd.getButtonText());
            }
        } else if (interactionType == TTAdConstant.INTERACTION_TYPE_DIAL) {
            mCreativeButton.setVisibility(View.VISIBLE);
            mCreativeButton.setText("立即拨打");
        } else if (interactionType == TTAdConstant.INTERACTION_TYPE_LANDING_PAGE) {
            mCreativeButton.setVisibility(View.VISIBLE);
            if (TextUtils.isEmpty(mTTFeedAd.getButtonText())) {
                mCreativeButton.setText("查看详情");
            } else {
                mCreativeButton.setText(mTTFeedAd.getButtonText());
            }

        } else if (interactionType == TTAdConstant.INTERACTION_TYPE_BROWSER) {
            mCreativeButton.setVisibility(View.VISIBLE);
            if (TextUtils.isEmpty(mTTFeedAd.getButtonText())) {
                mCreativeButton.setText("查看详情");
            } else {
                mCreativeButton.setText(mTTFeedAd.getButtonText());
            }

        } else {
            mCreativeButton.setVisibility(View.GONE);
        }
    }

    /**
     * A null ComplianceInfo hides the whole app_info group. Otherwise the group is shown, and each
     * line gets a fixed label followed by the matching compliance value.
     */
    private void setDownLoadAppInfo(TTFeedAd ttFeedAd, AdViewHolder mAdViewHolder) {
        if (ttFeedAd.getComplianceInfo() == null) {
            //没有合规信息
            mAdViewHolder.app_info.setVisibility(View.GONE);
        } else {
            mAdViewHolder.app_info.setVisibility(View.VISIBLE);
            ComplianceInfo complianceInfo = ttFeedAd.getComplianceInfo();
            String appName = complianceInfo.getAppName();
            mAdViewHolder.app_name.setText("应用名称：" + appName);
            mAdViewHolder.author_name.setText("开发者：" + complianceInfo.getDeveloperName());
            // The package size and permissions url lines always show fixed text rather than a
            // value from the ad.
            mAdViewHolder.package_size.setText("包大小：不支持");
            mAdViewHolder.permissions_url.setText("权限url:不支持");
            mAdViewHolder.privacy_agreement.setText("隐私url：" + complianceInfo.getPrivacyUrl());
            mAdViewHolder.version_name.setText("版本号：" + complianceInfo.getAppVersion());
            mAdViewHolder.permissions_content.setText("权限内容:" + getPermissionsContent(complianceInfo.getPermissionsMap()));
        }
    }

    private String getPermissionsContent(Map<String, String> map) {
        return "";
    }

    /**
     * The result is passed as a boxed Boolean: true after a rendered view is added, false on a
     * load or render failure.
     */
    public interface OnLoadCompleteListener {
        void onLoadComplete(Boolean success);
    }

}
