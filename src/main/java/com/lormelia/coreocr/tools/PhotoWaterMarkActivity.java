/*
 * Lays a watermark over a picked photo and saves whatever the frame layout shows as an image.
 * initView builds one WaterMark drawable from mWaterInfo and opens the picker at once. A pick
 * loads the compressed photo into iv_photo and sets the drawable as tv_water's background, while a
 * cancel or an empty result closes the screen. Each of the three tabs opens a PopupMenuWater for
 * its item index, and the popup's result replaces mWaterInfo and is pushed into the drawable.
 * Saving checks write permission, then captures mFrameLayout, saves it to the album and opens the
 * share screen.
 */
package com.lormelia.coreocr.tools;

import android.Manifest;
import android.os.Handler;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.listener.OnResultCallbackListener;
import com.dravovo.mdroid.tools.GlideUtils;
import com.dravovo.mdroid.tools.ImageUtils;
import com.lormelia.coreocr.R;
import com.lormelia.coreocr.ui.BaseActivity;
import com.lormelia.coreocr.views.WaterMark;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片加水印
 */
public class PhotoWaterMarkActivity extends BaseActivity {

    private ScrollView mScrollView;
    private LinearLayout layout_share_main;
    private ImageView iv_photo;
    private FrameLayout mFrameLayout;
    private TextView tv_tab_txt, tv_water_style, tv_water_color, tv_water;
    private PopupMenuWater mPopupMenuWater;
    private int maxCount = 1;
    private WaterMark mWaterMark = null;
    /**
     * Starts with default settings. Each popup receives the current value and hands back a
     * replacement.
     */
    private WaterInfo mWaterInfo = new WaterInfo();


    private final String[] PERMISSIONS = new String[]{
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };


    @Override
    protected int getLayoutId() {
        return R.layout.activity_tools_water_mark;
    }

    @Override
    protected void initView() {
        setActionBarTitle("图片加水印");
        showLeftIcon();
        showRightButton("保存", v -> save());
        mScrollView = getViewById(R.id.mScrollView);
        layout_share_main = getViewById(R.id.layout_share_main);
        iv_photo = getViewById(R.id.iv_photo);
        mFrameLayout = getViewById(R.id.mFrameLayout);
        tv_water = getViewById(R.id.tv_water);
        tv_tab_txt = getViewById(R.id.tv_tab_txt);
        tv_water_style = getViewById(R.id.tv_water_style);
        tv_water_color = getViewById(R.id.tv_water_color);
        initEvent();
        List<String> mDateList = new ArrayList<>();
        mDateList.add("仅限于XXX使用");


        // Created once; later style changes update this same drawable through setWaterMark.
        mWaterMark = new WaterMark(this, mWaterInfo);
        pickImage();
    }

    private void initEvent() {
        tv_tab_txt.setOnClickListener(v -> showPopupMenuWater(v, 0));
        tv_water_style.setOnClickListener(v -> showPopupMenuWater(v, 1));
        tv_water_color.setOnClickListener(v -> showPopupMenuWater(v, 2));
    }

    private void save() {
        if (!XXPermissions.isGranted(this, PERMISSIONS)) {
            XXPermissions.with(this)
                    .permission(PERMISSIONS)
                    .request(new OnPermissionCallback() {

                        @Override
                        public void onGranted(List<String> permissions, boolean all) {
                            if (all)
                                save2();
                        }

                        @Override
                        public void onDenied(List<String> permissions, boolean never) {

                        }

                    });
        } else
            save2();
    }

    private void save2() {
        showLoadingDialog();
        // The capture runs on the main thread 200 ms after the dialog is shown, and the dialog is
        // closed straight after it.
        new Handler().postDelayed(() -> {
            createImage();
            closeLoadingDialog();
        }, 200);
    }


    private void createImage() {
        // The drawing cache is on only around the capture, and the saved image is exactly what
        // mFrameLayout shows, photo and watermark view included.
        mFrameLayout.setDrawingCacheEnabled(true);
        String path = ImageUtils.saveToAlbum(this, mFrameLayout.getDrawingCache());
        mFrameLayout.setDrawingCacheEnabled(false);
        openShareAty(path);
    }

    private void pickImage() {
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())
                .loadImageEngine(com.dravovo.mdroid.tools.GlideEngine.createGlideEngine())
                .maxSelectNum(1)
                .selectionMode(PictureConfig.SINGLE)
                .isCamera(true)
                .enableCrop(false)
                .showCropFrame(true)
                .withAspectRatio(1, 1)
                .isSingleDirectReturn(true)
                .compress(true)
                .compressQuality(90)
                .cutOutQuality(90)
                .freeStyleCropEnabled(true)
                .forResult(new OnResultCallbackListener<LocalMedia>() {
                    @Override
                    public void onResult(List<LocalMedia> result) {
                        // An empty result and a cancel both close the activity, since the screen
                        // has nothing to show without a photo.
                        if (result == null || result.size() == 0) {
                            finish();
                            return;
                        }
                        // Compression is on, so the compressed file path is loaded.
                        String photoPath = result.get(0).getCompressPath();//获取压缩后的结果
                        GlideUtils.loadImage(mContext, photoPath, iv_photo);
                        // The watermark is drawn as tv_water's background over the photo.
                        tv_water.setBackgroundDrawable(mWaterMark);

                    }

                    @Override
                    public void onCancel() {
                        finish();
                    }
                });
    }

    private void showPopupMenuWater(View view, int itemPosition) {
        // A new popup is built on each tap, given the tab index (0, 1 or 2) and the current
        // settings.
        mPopupMenuWater = new PopupMenuWater(view, itemPosition, mWaterInfo);

        mPopupMenuWater.setOnPopupWindowClickListener(res -> {
            // The popup result is cast to WaterInfo; it becomes the shared settings and is applied
            // to the existing drawable.
            mWaterInfo = (WaterInfo) res;
            mWaterMark.setWaterMark(mWaterInfo);
        });
        mPopupMenuWater.show();
    }
}
