/*
 * Shows one size spec from the "info" extra and lets the user get a photo for it from the gallery
 * or the camera, both through PictureSelector with cropping at a 3:4 starting ratio and free-style
 * crop enabled, then passes the cropped file path and the spec to PageUtil.openPhotoMask. The
 * camera path first asks for CAMERA permission in requestPermissions, which on grant runs
 * gotoCamera and then pickCamera, and on a permanent denial shows a dialog pointing to the app
 * settings. The gallery button opens the picker directly, with no permission request in this
 * class.
 */
package com.smile.zjz.ui.activity;

import android.Manifest;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.listener.OnResultCallbackListener;
import com.dravovo.mdroid.tools.GlideEngine;
import com.dravovo.mdroid.views.BannerLayout;
import com.dravovo.mdroid.widget.XButton;
import com.smile.zjz.R;
import com.smile.zjz.camera.PermissionUtil;
import com.smile.zjz.utils.PageUtil;
import com.lormelia.coreocr.idphoto.model.PhotoSize;

import java.util.List;

import org.xutils.view.annotation.ViewInject;

public class PhotoDetailActivity extends BaseActivity {
    @ViewInject(R.id.tv_name)
    private TextView tv_name;

    @ViewInject(R.id.tv_ppi_size)
    private TextView tv_ppi_size;

    @ViewInject(R.id.tv_print_size)
    private TextView tv_print_size;

    @ViewInject(R.id.btn_photo)
    private XButton btn_photo;

    @ViewInject(R.id.btn_camarea)
    private XButton btn_camarea;

    private BannerLayout banner;
    /**
     * Stays null when the intent has no "info" extra; the labels are then left unset and both
     * pickers pass null on to openPhotoMask.
     */
    private PhotoSize mInfo = null;

    @Override
    protected void initView() {
        setActionBarTitle("规格详情");
        showLeftIcon();
        initEvent();
        // Labels are filled only when the spec was passed in.
        if (getIntent().hasExtra("info")) {
            mInfo = (PhotoSize) getIntent().getSerializableExtra("info");
            initData();
        }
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

    private void gotoCamera() {
        pickCamera();
    }

    /**
     * 应用内拍照、选择照片处理
     */
    private void openPhotoMask(String localPath) {
        PageUtil.openPhotoMask(mContext, localPath, mInfo);
    }

    private void pickImage() {
        // Single-select picker that returns as soon as one image is chosen, offers a camera tile,
        // crops, and keeps full quality with compression off.
        PictureSelector.create(this)
            .openGallery(PictureMimeType.ofImage())
            .loadImageEngine(GlideEngine.createGlideEngine())// 设置图片加载引擎
            .maxSelectNum(1) // 最大图片选择数量
            .selectionMode(PictureConfig.SINGLE) // 单选
            .isCamera(true)
            .enableCrop(true)
            .showCropFrame(true)
            .withAspectRatio(3, 4)
            .isSingleDirectReturn(true)
            .compress(false)
            .compressQuality(100)
            .cutOutQuality(100)
            .freeStyleCropEnabled(true)
            .forResult(new OnResultCallbackListener<LocalMedia>() {
                @Override
                public void onResult(List<LocalMedia> result) {
                    // A null or empty result does nothing, as does cancelling.
                    if (result != null && result.size() > 0) {
                        LocalMedia media = result.get(0);
                        // Crop is enabled, so the cut path rather than the original file is handed
                        // on.
                        String cutPath = media.getCutPath();
                        // Calls PageUtil directly, doing the same as openPhotoMask used by the
                        // camera path.
                        PageUtil.openPhotoMask(mContext, cutPath, mInfo);
                    }
                }

                @Override
                public void onCancel() {

                }
            });
    }

    private void pickCamera() {
        // Same crop and quality settings as the gallery picker, but it opens the camera straight
        // away.
        PictureSelector.create(this)
            .openCamera(PictureMimeType.ofImage())
            .loadImageEngine(GlideEngine.createGlideEngine())
            .enableCrop(true)//裁剪
            .showCropFrame(true)
            .withAspectRatio(3, 4)
            .compress(false)
            .compressQuality(100)
            .cutOutQuality(100)
            .freeStyleCropEnabled(true)
            .forResult(new OnResultCallbackListener<LocalMedia>() {
                @Override
                public void onResult(List<LocalMedia> result) {
                    // A null or empty result does nothing, as does cancelling.
                    if (result != null && result.size() > 0) {
                        LocalMedia media = result.get(0);
                        String cutPath = media.getCutPath();
                        openPhotoMask(cutPath);
                    }
                }

                @Override
                public void onCancel() {

                }
            });
    }

    private void requestPermissions() {
        XXPermissions.with(this)
            .permission(Manifest.permission.CAMERA)
            .request(new OnPermissionCallback() {
                @Override
                public void onGranted(List<String> permissions, boolean allGranted) {
                    // Runs on any grant callback without checking allGranted, since CAMERA is the
                    // only permission asked for.
                    gotoCamera();
                }

                @Override
                public void onDenied(@NonNull List<String> permissions, boolean doNotAskAgain) {
                    // A plain denial does nothing, so the button can be pressed again; only when
                    // the system will not ask again is the settings dialog shown.
                    if (doNotAskAgain) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                        builder.setMessage("请打开相机权限");
                        builder.setPositiveButton("设置", (dialog, which) -> {
                            // Hands off to PermissionUtil.getAppDetailSettingIntent so the user
                            // can grant camera access by hand.
                            PermissionUtil.getAppDetailSettingIntent(mContext);
                        });
                        builder.setNegativeButton("取消", (dialog, which) -> {
                            dialog.dismiss();
                        });
                        builder.show();
                    }
                }
            });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_size_detail;
    }
}
