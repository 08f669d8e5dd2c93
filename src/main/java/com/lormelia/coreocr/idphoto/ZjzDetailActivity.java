/*
 * Shows one photo size spec passed as the "info" extra and lets the user pick a picture from the
 * gallery or shoot one with the camera, both through PictureSelector with a crop frame that starts
 * at 3:4. The camera route first asks for camera and storage permission through XXPermissions with
 * an interceptor. Either route passes the cropped file path and the spec to ZjzMakeActivity and
 * finishes this screen. A feed ad loads on every resume when CoreAppData.getHuaWeiParams returns
 * true.
 */
package com.lormelia.coreocr.idphoto;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.listener.OnResultCallbackListener;
import com.dravovo.mdroid.MBaseConstants;
import com.dravovo.mdroid.tools.GlideEngine;
import com.dravovo.mdroid.tools.PermissionInterceptor;
import com.dravovo.mdroid.tools.Tools;
import com.dravovo.mdroid.ui.MBaseActivity;
import com.dravovo.mdroid.views.BannerLayout;
import com.dravovo.mdroid.widget.XButton;
import com.lormelia.advert.util.UIUtils;
import com.lormelia.advert.views.AdFeed;
import com.lormelia.coreocr.CoreAppData;
import com.lormelia.coreocr.R;
import com.lormelia.coreocr.idphoto.model.PhotoSize;

import java.util.ArrayList;
import java.util.List;

/**
 * 证件照制作详情页面
 */
public class ZjzDetailActivity extends MBaseActivity {
    private TextView tv_name;
    private TextView tv_print_size;
    private TextView tv_ppi_size;
    private XButton btn_photo;
    private XButton btn_camarea;
    private BannerLayout banner;

    private PhotoSize mInfo = null;
    private AdFeed mAdFeed;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_zjz_size_detail;
    }

    @Override
    protected void initView() {
        setActionBarTitle("规格详情");
        showLeftIcon();

        tv_name = getViewById(R.id.tv_name);
        tv_print_size = getViewById(R.id.tv_print_size);
        tv_ppi_size = getViewById(R.id.tv_ppi_size);
        btn_photo = getViewById(R.id.btn_photo);
        btn_camarea = getViewById(R.id.btn_camarea);
        mAdFeed = getViewById(R.id.mAdFeed);
        initEvent();
        // initBanner reads mInfo.type right after, so this screen needs the "info" extra to open
        // without throwing.
        if (getIntent().hasExtra("info")) {
            mInfo = (PhotoSize) getIntent().getSerializableExtra("info");
            initData();
        }
        initBanner();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Calling this in onResume reloads the ad each time the screen comes back to the front.
        showAd();
    }

    private void initData() {
        tv_name.setText(mInfo.name);
        tv_print_size.setText(mInfo.printSize + "mm");
        tv_ppi_size.setText(mInfo.ppiSize + "px");
    }

    private void initEvent() {
        btn_photo.setOnClickListener(view -> {
            pickImage();
        });
        btn_camarea.setOnClickListener(view -> {
            requestPermissions();
        });
    }

    private void initBanner() {
        new ArrayList<>();
        // The banner view is looked up only for specs of type 0.
        if (mInfo.type == 0) {
            banner = getViewById(R.id.banner);
        }
    }

    /**
     * Single selection with a camera tile in the gallery. Crop is on and compression off at
     * quality 100, and a single pick returns straight away. Free-style crop lets the user move off
     * the starting 3:4 ratio.
     */
    private void pickImage() {
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())
                .loadImageEngine(GlideEngine.createGlideEngine())
                .maxSelectNum(1)
                .selectionMode(PictureConfig.SINGLE)
                .isCamera(true)
                .enableCrop(true)// 是否裁剪
                .showCropFrame(true)// 是否显示裁剪矩形边框 圆形裁剪时建议设为false
                .withAspectRatio(3, 4)
                .isSingleDirectReturn(true)// 单选模式下是否直接返回
                .compress(false)// 是否压缩
                .compressQuality(100)//压缩质量
                .cutOutQuality(100)
                .freeStyleCropEnabled(true)
                .forResult(new OnResultCallbackListener<LocalMedia>() {
                    @Override
                    public void onResult(List<LocalMedia> result) {
                        if (result != null && result.size() > 0) {
                            // With crop enabled, the cut path is the cropped file; only the first
                            // result is used, and a cancel does nothing.
                            String path = result.get(0).getCutPath();
                            openPhotoMask(path);
                        }
                    }

                    @Override
                    public void onCancel() {
                    }
                });
    }

    /**
     * Reached only from the permission grant callback in requestPermissions, so the camera is not
     * opened without a grant.
     */
    private void pickCamera() {
        PictureSelector.create(this)
                .openCamera(PictureMimeType.ofImage())
                .loadImageEngine(GlideEngine.createGlideEngine())
                .enableCrop(true)
                .showCropFrame(true)
                .withAspectRatio(3, 4)
                .compress(false)
                .compressQuality(100)//压缩质量
                .cutOutQuality(100)
                .freeStyleCropEnabled(true)
                .forResult(new OnResultCallbackListener<LocalMedia>() {
                    @Override
                    public void onResult(List<LocalMedia> result) {
                        if (result != null && result.size() > 0) {
                            String path = result.get(0).getCutPath();
                            openPhotoMask(path);
                        }
                    }

                    @Override
                    public void onCancel() {
                    }
                });
    }

    private final String[] PERMISSIONS = new String[]{Permission.CAMERA, Permission.WRITE_EXTERNAL_STORAGE};

    private void requestPermissions() {
        XXPermissions.with(this)
                .permission(PERMISSIONS)
                .interceptor(new PermissionInterceptor())
                .request(new OnPermissionCallback() {
                    @Override
                    public void onGranted(List<String> permissions, boolean all) {
                        // The all flag is not checked here, so the camera opens on this callback
                        // even when only part of the request was granted.
                        pickCamera();
                    }

                    @Override
                    public void onDenied(List<String> permissions, boolean never) {
                        // A dialog offering the system settings page appears only when the denial
                        // is permanent; an ordinary denial shows nothing.
                        if (never) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                            builder.setMessage("请打开相机及存储权限");
                            builder.setPositiveButton("设置", (dialogInterface, i) -> XXPermissions.startPermissionActivity(mContext, PERMISSIONS));
                            builder.setNegativeButton("取消", (dialogInterface, i) -> dialogInterface.dismiss());
                            builder.show();
                        }
                    }
                });
    }

    private void openPhotoMask(String path) {
        Bundle bundle = new Bundle();
        bundle.putString("path", path);
        bundle.putSerializable("info", mInfo);
        Tools.openActivity(mContext, ZjzMakeActivity.class, bundle);
        // Finishing here means pressing back in the make screen does not return to this detail
        // page.
        finish();
    }


    public void showAd() {
        if (CoreAppData.getHuaWeiParams()) {
            // The ad spans the screen width less 30 dp of margin, for example a 1080 px screen
            // minus the pixel value of 30 dp; the height argument is 0.
            int adWidth = UIUtils.getScreenWidthInPx(this) - UIUtils.dp2px(this, 30);
            mAdFeed.loadAD(this, MBaseConstants.Ad_Feed_BigImg, adWidth, 0);
        }
    }
}
