/*
 * Shows a finished photo and shares it. The image path comes from the "path" extra and is loaded
 * into the ImageView with Glide, using a default drawable while loading and on error. The
 * title-bar share button opens a PopupMenuShare, which shares that same path when any entry is
 * clicked. When CoreAppData.getHuaWeiParams is true, a feed ad and an insert ad are also shown.
 */
package com.lormelia.coreocr.idphoto;

import android.view.View;
import android.widget.ImageView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

import com.bumptech.glide.Glide;
import com.dravovo.mdroid.MBaseConstants;
import com.dravovo.mdroid.tools.MToast;
import com.dravovo.mdroid.ui.MBaseActivity;
import com.dravovo.mdroid.widget.popupmenu.PopupMenuShare;
import com.lormelia.advert.util.UIUtils;
import com.lormelia.advert.views.AdFeed;
import com.lormelia.coreocr.CoreAppData;
import com.lormelia.coreocr.R;

import java.util.HashMap;

/**
 * 分享证件照
 */
public class ZjzShareActivity extends MBaseActivity{
    private ImageView iv;
    /**
     * Stays an empty string when the intent has no "path" extra, and is then handed to the share
     * menu unchanged.
     */
    private String path="";
    @Override
    protected int getLayoutId() {
        return R.layout.activity_zjz_share;
    }

    @Override
    protected void initView() {
        setActionBarTitle("分享");
        showLeftIcon();
        iv=getViewById(R.id.iv);
        // Bound before showAd runs at the end of initView, because showAd calls loadAD on it.
        mAdFeed=getViewById(R.id.mAdFeed);
        initEvent();
        if (getIntent().hasExtra("path")){
            path=getIntent().getStringExtra("path");
            Glide.with(this)
                    .load(path)
                    .placeholder(R.drawable.ic_share_default)
                    .error(R.drawable.ic_share_default)
                    .into(iv);
        }
        showAd();
    }

    /**
     * Opened by the title bar's share button, which initEvent registers.
     */
    private PopupMenuShare mShareDialog;
    private void showShareMenu(View view){
        // A new popup is built on every tap, anchored to the tapped view.
        mShareDialog=new PopupMenuShare(view);
        mShareDialog.setOnPopupWindowClickListener(object -> {
            // The clicked entry is ignored; every choice shares the same image path.
            mShareDialog.shareImagePath(path);
        });
        mShareDialog.show();
    }

    private void share(String platName){
        Platform plat = ShareSDK.getPlatform(platName);
        // An unknown platform name returns before any listener or parameters are set.
        if (plat == null) {
            return;
        }
        // 设置分享事件回调
        plat.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int action, HashMap<String, Object> hashMap) {
            }
            @Override
            public void onError(Platform platform, int action, Throwable throwable) {
               // Shows the throwable's message as the toast text.
               MToast.showShort(mContext,throwable.getMessage());
            }
            @Override
            public void onCancel(Platform platform, int action) {
                MToast.showShort(mContext,"已取消");
            }
        });

        Platform.ShareParams sp = new Platform.ShareParams();
        // An image share whose only content is the local path held in path.
        sp.setShareType(Platform.SHARE_IMAGE);
        sp.setImagePath(path);
        plat.share(sp);
    }
    private void initEvent(){
        showRightButton("分享",this::showShareMenu);
    }
    private AdFeed mAdFeed=null;
    public void showAd(){
        // Both ads are skipped entirely when this flag is false.
        if (CoreAppData.getHuaWeiParams()){
            // The ad width is the screen width minus a 30 dp margin. For example, if dp2px returns
            // 90 on a 1080 px screen, the width is 990.
            int adWidth=UIUtils.getScreenWidthInPx(this)-UIUtils.dp2px(this,30);
            mAdFeed.loadAD(this,MBaseConstants.Ad_Feed_BigImg,adWidth,0);
            showInsertFullAd(this);
        }
    }
}
