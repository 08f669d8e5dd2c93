/*
 * Shows the image whose path arrives in the "path" extra and shares that same file as an image
 * through ShareSDK. Five icons each choose a platform by name. Errors and cancellations show a
 * toast, and completion does nothing. A popup share menu anchored to a view can also share the
 * path.
 */
package com.smile.zjz.ui.activity;

import android.view.View;
import android.widget.ImageView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.bumptech.glide.Glide;
import com.dravovo.mdroid.tools.MToast;
import com.dravovo.mdroid.widget.popupmenu.PopupMenuShare;
import com.smile.zjz.R;

import java.util.HashMap;

import org.xutils.view.annotation.ViewInject;

/**
 * 分享
 */

public class PhotoShareActivity extends BaseActivity {

    @ViewInject(R.id.iv)
    private ImageView iv;
    private PopupMenuShare mShareDialog;

    /**
     * Stays at its initial value when the extra is missing; in that case no image is loaded, but
     * the share buttons still work with it.
     */
    private String path = "";

    @Override
    protected void initView() {
        setActionBarTitle("分享");
        showLeftIcon();
        initEvent();
        // Defaults to true when the extra is absent; this overrides the field's initializer,
        // because field initializers run before initView.
        showInsertAdFlag = getIntent().getBooleanExtra("insertAd", true);
        //加载图片
        if (getIntent().hasExtra("path")) {
            path = getIntent().getStringExtra("path");
            // The default share drawable stands in while loading and on failure.
            Glide.with(this)
                    .load(path)
                    .placeholder(R.drawable.ic_share_default)
                    .error(R.drawable.ic_share_default)
                    .into(iv);

        }
    }

    private void initEvent() {
        findViewById(R.id.iv_qq).setOnClickListener(v -> share(QQ.NAME));
        findViewById(R.id.iv_qzone).setOnClickListener(v -> share(QZone.NAME));
        findViewById(R.id.iv_weibo).setOnClickListener(v -> share(SinaWeibo.NAME));
        findViewById(R.id.iv_weixin).setOnClickListener(v -> share(Wechat.NAME));
        findViewById(R.id.iv_py).setOnClickListener(v -> share(WechatMoments.NAME));
    }

    private void showShareMenu(View anchor) {
        mShareDialog = new PopupMenuShare(anchor);
        // Any item clicked in the popup shares the same path, whatever its position.
        mShareDialog.setOnPopupWindowClickListener(position -> mShareDialog.shareImagePath(path));
        mShareDialog.show();
    }

    private void share(String name) {
        Platform platform = ShareSDK.getPlatform(name);
        // An unknown or unregistered platform name makes the click do nothing.
        if (platform == null) {
            return;
        }
        platform.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int action, HashMap<String, Object> hashMap) {

            }

            @Override
            public void onError(Platform platform, int action, Throwable throwable) {
                MToast.showShort(mContext,throwable.getMessage());
            }

            @Override
            public void onCancel(Platform platform, int action) {
                MToast.showShort(mContext,"已取消");
            }
        });
        Platform.ShareParams sp = new Platform.ShareParams();
        // SHARE_IMAGE together with setImagePath sends the local file, not a URL.
        sp.setShareType(Platform.SHARE_IMAGE);
        sp.setImagePath(path);
        platform.share(sp);
    }

    private boolean showInsertAdFlag = true;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_photo_share;
    }

}
