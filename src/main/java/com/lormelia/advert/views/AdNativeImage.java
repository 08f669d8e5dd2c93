package com.lormelia.advert.views;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.lormelia.advert.R;

/**
 * 原生图片广告控件
 */
public class AdNativeImage extends RelativeLayout {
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

    /**
     * Inflates the shared layout but keeps no reference to its container.
     */
    private void initView() {
        mRootView = View.inflate(mContext, R.layout.ad_item_express, null);
        this.addView(mRootView);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    private Activity mActivity;

    /**
     * 刷新广告
     */
    public void onRefresh(final Activity activity) {
        loadAD(activity);
    }

    /**
     * Only stores the activity. No ad request is made, and the listener is not called.
     */
    public void loadAD(final Activity activity) {
        mActivity = activity;
    }

    public interface OnLoadCompleteListener {
        void onLoadComplete(Boolean success);
    }
}
