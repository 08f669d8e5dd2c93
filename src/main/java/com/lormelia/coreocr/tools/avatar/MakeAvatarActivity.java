/*
 * An avatar editor: one gallery image, cropped to a square, is shown in a GPU image view where
 * filters and stickers can be added from two panels. mPath is empty until an image is picked, and
 * filter, sticker and save requests are refused while it is empty. Saving first checks the storage
 * permission. It then draws the view's drawing cache over the captured filtered image, scales the
 * result to 512 by 512 and writes it to the album. After that it opens the share screen.
 */
package com.lormelia.coreocr.tools.avatar;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.listener.OnResultCallbackListener;
import com.dravovo.camerasdk.library.filter.GPUImageView;
import com.dravovo.camerasdk.view.EffectView;
import com.dravovo.camerasdk.view.StickerView;
import com.dravovo.mdroid.tools.GlideEngine;
import com.dravovo.mdroid.tools.ImageUtils;
import com.dravovo.mdroid.tools.MToast;
import com.dravovo.mdroid.widget.XButton;
import com.umeng.analytics.MobclickAgent;
import com.lormelia.coreocr.R;
import com.lormelia.coreocr.ui.BaseActivity;

import java.util.List;

/**
 * 头像制作
 */
public class MakeAvatarActivity extends BaseActivity {

    private XButton btn_photo; // 导入图片
    private TextView tab_effect; // 滤镜
    private TextView tab_sticker; // 贴纸
    private View maskView;
    private TextView btn_done; // 完成

    /**
     * Set to the crop output path after a pick; the empty value marks that no image is loaded yet.
     */
    private String mPath = "";
    /**
     * Checked and requested in save before any file is written.
     */
    private final String[] PERMISSIONS = new String[]{
            android.Manifest.permission.WRITE_EXTERNAL_STORAGE
    };


    @Override
    protected int getLayoutId() {
        return R.layout.activity_tools_avatar_main;
    }

    @Override
    protected void initView() {

        setActionBarTitle("制作头像");
        showLeftIcon();
        showRightButton("保存", view -> save());

        // effect_main is declared further down; it must be bound here before onResume or any
        // listener uses it.
        effect_main = getViewById(R.id.effect_main);
        btn_photo = getViewById(R.id.btn_photo);
        maskView = getViewById(R.id.maskView);

        initViewTar();
        initEvent();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Asks the image view to render again each time the activity comes back to the foreground.
        effect_main.requestRender();
    }

    private TextView txt_cropper; // 裁剪
    private TextView txt_enhance; // 美化
    private TextView txt_graffiti; // 涂鸦

    private SeekBar mSeekBar;


    private StickerView mStickerView; // 贴纸面板
    private EffectView mEffectView; // 滤镜面板

    private GPUImageView effect_main; // 图片展示

    private void initViewTar() {
        tab_effect = getViewById(R.id.txt_effect);
        tab_sticker = getViewById(R.id.txt_sticker);
        txt_cropper = getViewById(R.id.txt_cropper);
        txt_enhance = getViewById(R.id.txt_enhance);
        txt_graffiti = getViewById(R.id.txt_graffiti);
        mSeekBar = getViewById(R.id.seekBar);
        mStickerView = getViewById(R.id.mStickerView);
        mEffectView = getViewById(R.id.mEffectView);

    }

    private void initEvent() {
        // 导入图片
        btn_photo.setOnClickListener(view -> pickImage());

        // 贴纸
        tab_sticker.setOnClickListener(view -> {
            // The sticker and filter tabs act together: tapping a tab toggles its own panel and
            // always closes the other one. This way at most one panel is shown at a time.
            if (mStickerView.getVisibility() == View.VISIBLE) {
                mStickerView.setVisibility(View.GONE);
                tab_sticker.setSelected(false);
            } else {
                mStickerView.setVisibility(View.VISIBLE);
                tab_sticker.setSelected(true);
            }
            mEffectView.setVisibility(View.GONE);
            tab_effect.setSelected(false);
        });

        // 滤镜
        tab_effect.setOnClickListener(view -> {
            if (mEffectView.getVisibility() == View.VISIBLE) {
                mEffectView.setVisibility(View.GONE);
                tab_effect.setSelected(false);
            } else {
                mEffectView.setVisibility(View.VISIBLE);
                tab_effect.setSelected(true);

            }
            mStickerView.setVisibility(View.GONE);
            tab_sticker.setSelected(false);
        });

        // 添加滤镜
        mEffectView.setOnFilterListener(filter -> {
            // A filter picked before any image is loaded only shows a toast.
            if (mPath.equals("")) {
                MToast.showShort(mContext, "请先导入图片");
                return;
            }
            effect_main.setFilter(filter);
        });

        // 添加贴纸
        mStickerView.setOnStickerListener(bitmap -> {
            if (mPath.equals("")) {
                MToast.showShort(mContext, "请先导入图片");
                return;
            }
            effect_main.addStickView(bitmap);
        });

        // 关闭贴纸
        mStickerView.setOnCloseViewListener(() -> {
            mStickerView.setVisibility(View.GONE);
        });
    }

    // 导入图片
    private void pickImage() {
        // Opens the gallery for one image only, with no camera entry. The image is cropped to 1:1
        // with free-style cropping allowed and compressed at quality 90. A single pick returns at
        // once without a confirm step.
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())
                .loadImageEngine(GlideEngine.createGlideEngine())
                .maxSelectNum(1)
                .selectionMode(PictureConfig.SINGLE)
                .isCamera(false)
                .enableCrop(true)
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
                        if (result != null && result.size() > 0) {
                            LocalMedia localMedia = result.get(0);

                            // The cut path is used because cropping is enabled, so the bitmap
                            // decoded next is the cropped square.
                            mPath = localMedia.getCutPath();

                            Bitmap bitmap = BitmapFactory.decodeFile(mPath);
                            // The view's previous image and stickers are cleared before the new
                            // bitmap is set.
                            if (!mPath.equals("")) {
                                effect_main.clear();
                            }
                            effect_main.setImage(bitmap);
                            // The mask over the view is hidden once an image is shown.
                            maskView.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onCancel() {

                    }
                });
    }

    private void save() {
        // If the permission is already granted, saving runs at once. Otherwise save2 runs only
        // when every requested permission is granted, and a denial does nothing.
        if (XXPermissions.isGranted(this, PERMISSIONS)) {
            save2();
        } else {
            XXPermissions.with(this)
                    .permission(PERMISSIONS)
                    .request(new OnPermissionCallback() {
                        @Override
                        public void onGranted(List<String> permissions, boolean all) {
                            if (all) {
                                save2();
                            }
                        }

                        @Override
                        public void onDenied(List<String> permissions, boolean never) {
                        }
                    });
        }
    }

    private void save2() {
        if (mPath.equals("")) {
            MToast.showShort(mContext, "请先导入一张图片开始制作");
            return;
        }
        effect_main.setDrawingCacheEnabled(true);

        // createBitmap copies the drawing cache, so the copy stays valid after the cache is turned
        // off below.
        Bitmap stickerBitmap = Bitmap.createBitmap(effect_main.getDrawingCache());
        try {
            Bitmap captured = effect_main.capture();
            // The output canvas takes the size of the captured filtered image. The cache snapshot
            // is drawn over it at the origin so the stickers appear on top.
            Bitmap avatar = Bitmap.createBitmap(captured.getWidth(), captured.getHeight(),
                    Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(avatar);
            canvas.drawBitmap(captured, 0f, 0f, null);
            canvas.drawBitmap(stickerBitmap, 0f, 0f, null);

            // The avatar is always rescaled to 512 by 512 with filtering; for example, a 1080 by
            // 1080 capture shrinks by about 2.1 times.
            avatar = Bitmap.createScaledBitmap(avatar, 512, 512, true);
            String savePath = ImageUtils.saveToAlbum(MakeAvatarActivity.this, avatar);

            effect_main.setDrawingCacheEnabled(false);

            // A null or empty path from saveToAlbum is treated as a failed save, and the share
            // screen is not opened.
            if (savePath != null && !savePath.equals("")) {
                openShareAty(savePath);
                UmengCount();
            } else {
                MToast.showShort(mContext, "保存失败");
            }

        } catch (Exception e) {
            e.printStackTrace();
            MToast.showShort(mContext, "保存失败");
        }
    }

    private void UmengCount() {
        MobclickAgent.onEvent(mContext, "avatar_count");
    }

}
