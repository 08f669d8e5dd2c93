/*
 * Bottom sheet that lets the user pick a share target and then sends content there through
 * ShareSDK. A tap on a platform button records that platform's name, reports it to the listener
 * and closes the sheet. One of the share methods must then be called; each fills a single reusable
 * ShareParams object and hands it to the recorded platform. Tapping cancel or the backdrop closes
 * the sheet and clears the recorded name, so a later share call finds no platform.
 */
package com.dravovo.mdroid.widget.popupmenu;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.dravovo.mdroid.R;
import com.dravovo.mdroid.tools.MToast;
import com.dravovo.mdroid.widget.BaseBottomAnimDialog;

import java.util.HashMap;

public class PopupMenuShare extends BaseBottomAnimDialog implements View.OnClickListener {

    private RelativeLayout root_view;
    private TextView btn_cancel;
    private TextView btn_delete;
    private TextView btn_report;
    private TextView share_qq,share_qzone,share_wb,share_py,share_wx;

    /**
     * Name of the platform picked last. shareTo resolves it, and cancel or a backdrop tap resets
     * it to empty.
     */
    private String platName;

    /**
     * One parameter set reused by every share call, so a title, title URL, text or image set by an
     * earlier call stays in place unless a later call overwrites it. setText only stages text
     * without sharing.
     */
    private Platform.ShareParams sp = new Platform.ShareParams();

    public PopupMenuShare(View view) {
        super(view, false);
    }

    @Override
    public int getLayoutId() {
        return R.layout.mdroid_popup_share;
    }

    @Override
    public void initView(View view) {
        root_view = view.findViewById(R.id.root_view);
        btn_cancel = view.findViewById(R.id.btn_cancel);

        share_qq = view.findViewById(R.id.share_qq);
        share_qzone = view.findViewById(R.id.share_qzone);
        share_wb = view.findViewById(R.id.share_wb);
        share_py = view.findViewById(R.id.share_weixin_py);
        share_wx = view.findViewById(R.id.share_wx);

        initEvent();

    }

    private void initEvent() {
        // The root view gets the same handler, so a tap that no button consumes is treated as
        // cancel.
        root_view.setOnClickListener(this);
        btn_cancel.setOnClickListener(this);

        share_qq.setOnClickListener(this);
        share_qzone.setOnClickListener(this);
        share_wb.setOnClickListener(this);
        share_wx.setOnClickListener(this);
        share_py.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.share_qq) {
            selectPlatform(QQ.NAME);
        } else if (view.getId() == R.id.share_qzone) {
            selectPlatform(QZone.NAME);
        } else if (view.getId() == R.id.share_wb) {
            selectPlatform(SinaWeibo.NAME);
        } else if (view.getId() == R.id.share_weixin_py) {
            selectPlatform(WechatMoments.NAME);
        } else if (view.getId() == R.id.share_wx) {
            selectPlatform(Wechat.NAME);
        } else if (view.getId() == R.id.btn_cancel) {
            dismiss();
            platName = "";
        } else if (view.getId() == R.id.root_view) {
            dismiss();
            platName = "";
        }
    }


    public void setText(String text) {
        sp.setText(text);
    }

    public void shareText(String text) {
        sp.setShareType(Platform.SHARE_TEXT);
        // Blanks the title so one left by the three-argument overload is not sent with plain text.
        // The title URL set there is not cleared.
        sp.setTitle("");
        sp.setText(text);
        shareTo();
    }

    public void shareText(String title, String url,String text) {
        sp.setShareType(Platform.SHARE_TEXT);
        sp.setTitle(title);
        sp.setTitleUrl(url);
        sp.setText(text);
        shareTo();
    }

    public void shareImageUrl(String url) {
        // Only this image source is set. An image path or bitmap from an earlier call remains in
        // sp alongside it.
        sp.setShareType(Platform.SHARE_IMAGE);
        sp.setImageUrl(url);
        shareTo();
    }
    public void shareImagePath(String path) {
        sp.setShareType(Platform.SHARE_IMAGE);
        sp.setImagePath(path);
        shareTo();
    }

    public void shareImageData(Bitmap bmp) {
        sp.setShareType(Platform.SHARE_IMAGE);
        sp.setImageData(bmp);
        shareTo();
    }

    private void selectPlatform(String name) {
        // Without a listener the tap does nothing: no name is stored and the sheet stays open.
        if (listener != null) {
            platName = name;
            listener.onPopupWindowItemClick(platName);
            dismiss();
        }
    }

    private void shareTo() {

        // If ShareSDK returns no platform for the stored name, the method returns without sharing
        // and shows no message.
        Platform platform = ShareSDK.getPlatform(platName);
        if (platform == null)
            return;
        // A fresh callback is attached for each share. Success is ignored, an error shows the
        // exception message, and a cancel shows a fixed toast.
        platform.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int action, HashMap<String, Object> hashMap) {

            }

            @Override
            public void onError(Platform platform, int action, Throwable throwable) {
                MToast.showShort(mContext, throwable.getMessage());
            }

            @Override
            public void onCancel(Platform platform, int action) {
                MToast.showShort(mContext, "已取消");
            }
        });
        platform.share(sp);
    }

}
