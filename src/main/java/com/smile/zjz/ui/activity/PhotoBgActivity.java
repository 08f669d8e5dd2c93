/*
 * Replaces the background of a picked portrait photo and saves the result as a PNG. Picking one
 * gallery image sets imageUri, then loadOriginImage decodes it at the preview parent's size, and
 * createImageTransactor runs body segmentation asynchronously. The segmentation success callback
 * stores the cut-out foreground and calls changeBackground. changeBackground composites the
 * foreground over the chosen background through the ImageView's drawing cache into processedImage.
 * A click in BackgroundView sets mResId and recomposites, and the save button gets storage
 * permission before save2 writes processedImage to the album on a worker thread.
 */
package com.smile.zjz.ui.activity;

import android.Manifest;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Handler;
import android.util.Pair;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.huawei.hmf.tasks.OnSuccessListener;
import com.huawei.hmf.tasks.Task;
import com.huawei.hms.mlsdk.MLAnalyzerFactory;
import com.huawei.hms.mlsdk.common.MLFrame;
import com.huawei.hms.mlsdk.imgseg.MLImageSegmentation;
import com.huawei.hms.mlsdk.imgseg.MLImageSegmentationAnalyzer;
import com.huawei.hms.mlsdk.imgseg.MLImageSegmentationSetting;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.listener.OnResultCallbackListener;
import com.dravovo.mdroid.tools.GlideEngine;
import com.dravovo.mdroid.tools.ImageUtils;
import com.dravovo.mdroid.tools.L;
import com.dravovo.mdroid.tools.MToast;
import com.dravovo.mdroid.widget.XButton;
import com.smile.zjz.R;
import com.umeng.analytics.MobclickAgent;
import com.lormelia.coreocr.utils.BitmapUtils;
import com.lormelia.coreocr.widget.BackgroundView;

import java.io.IOException;
import java.util.List;

public class PhotoBgActivity extends com.lormelia.coreocr.ui.BaseActivity {
    private BackgroundView mBackgroundView;
    private ImageView preview;
    private XButton btn_photo, btn_submit;
    private Bitmap originBitmap, backgroundBitmap, foreground, processedImage;
    private Uri imageUri;
    /**
     * Resource id of the selected background; 0 means none has been clicked yet, and
     * changeBackground then falls back to BackgroundView's own mResId.
     */
    private int mResId = 0;
    /**
     * Size the original was loaded at, which save2 also uses as the output canvas size.
     */
    private int mWidth;
    private int mHeight;
    boolean isLandScape;
    /**
     * Cached on the first call from the preview parent's measured size; null means not yet read.
     */
    private Integer maxWidthOfImage;
    private Integer maxHeightOfImage;
    private final String[] PERMISSIONS = new String[]{
            Manifest.permission.WRITE_EXTERNAL_STORAGE};
    private MLImageSegmentationAnalyzer analyzer;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_tools_photo_change_bg;
    }

    @Override
    protected void initView() {
        setActionBarTitle("照片换底色");
        showLeftIcon();
        isLandScape = (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE);
        preview = getViewById(R.id.mImageView);
        mBackgroundView = getViewById(R.id.mBackgroundView);
        btn_photo = getViewById(R.id.btn_photo);
        btn_submit = getViewById(R.id.btn_submit);
        initEvent();
        // The first picker opens 100 ms after setup, posted through a Handler on the current
        // looper rather than run directly inside initView.
        new Handler().postDelayed(() -> pickImage(), 100);
    }

    private void initEvent() {
        btn_photo.setOnClickListener(view -> pickImage());
        btn_submit.setOnClickListener(view -> save());
        // Each click passes the background resource id as data; recompositing uses the stored
        // foreground, so nothing new is shown until a segmentation has succeeded.
        mBackgroundView.setOnViewClickListener((position, data) -> {
            mResId = (int) data;
            changeBackground();
        });
    }

    private void pickImage() {
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())
                .loadImageEngine(GlideEngine.createGlideEngine())
                .maxSelectNum(1)
                .selectionMode(PictureConfig.SINGLE)
                .isCamera(false)
                .enableCrop(false)
                .showCropFrame(false)
                .withAspectRatio(1, 1)
                .isSingleDirectReturn(true)
                .compress(true)
                .compressQuality(90)
                .cutOutQuality(90)
                .freeStyleCropEnabled(true)
                .forResult(new OnResultCallbackListener<LocalMedia>() {
                    @Override
                    public void onResult(List<LocalMedia> result) {
                        // Only the first result is used, and its compressed path is taken, so the
                        // bitmap is decoded from the compressed copy; cancelling leaves the
                        // current image as it is.
                        if (result != null && result.size() > 0) {
                            LocalMedia localMedia = result.get(0);
                            imageUri = Uri.parse(localMedia.getCompressPath());
                            loadOriginImage();
                        }
                    }

                    @Override
                    public void onCancel() {
                    }
                });
    }

    private void loadOriginImage() {
        if (imageUri == null) {
            return;
        }

        Pair<Integer, Integer> targetedSize = getTargetSize();
        int targetWidth = targetedSize.first;
        int targetHeight = targetedSize.second;
        mWidth = targetWidth;
        // Remembered so that save2 creates an output bitmap of the same dimensions.
        mHeight = targetHeight;

        originBitmap = BitmapUtils.loadFromPath(this, imageUri, targetWidth, targetHeight);
        createImageTransactor();
    }

    /**
     * 获取此次加载需要的原图大小
     */
    private Pair<Integer, Integer> getTargetSize() {
        int targetWidth;
        int targetHeight;

        int maxWidth = getMaxWidthOfImage();
        int maxHeight = getMaxHeightOfImage();
        // getMaxWidthOfImage and getMaxHeightOfImage already swap the parent's sides in landscape,
        // and this swaps them back, so the target is the parent's own width by height either way:
        // a 1920x1000 landscape parent gives maxWidth 1000, maxHeight 1920 and a target of
        // 1920x1000.
        targetWidth = isLandScape ? maxHeight : maxWidth;
        targetHeight = isLandScape ? maxWidth : maxHeight;

        return new Pair<>(targetWidth, targetHeight);
    }

    private Integer getMaxWidthOfImage() {
        if (maxWidthOfImage == null) {
            if (isLandScape) {
                maxWidthOfImage = ((View) preview.getParent()).getHeight();
            } else {
                maxWidthOfImage = ((View) preview.getParent()).getWidth();
            }
        }
        return maxWidthOfImage;
    }

    private Integer getMaxHeightOfImage() {
        if (maxHeightOfImage == null) {
            if (isLandScape) {
                maxHeightOfImage = ((View) preview.getParent()).getWidth();
            } else {
                maxHeightOfImage = ((View) preview.getParent()).getHeight();
            }
        }
        return maxHeightOfImage;
    }

    private void createImageTransactor() {
        MLImageSegmentationSetting setting =
                new MLImageSegmentationSetting.Factory()
                        .setAnalyzerType(MLImageSegmentationSetting.BODY_SEG)
                        .setExact(true)
                        .create();
        // The analyzer is created for the first picked image and serves the later ones; onDestroy
        // stops it.
        if (analyzer == null) analyzer = MLAnalyzerFactory.getInstance().getImageSegmentationAnalyzer(setting);
        // If decoding failed and originBitmap is null, no analysis runs and only a toast is shown.
        if (isChosen(originBitmap)) {
            MLFrame frame = new MLFrame.Creator().setBitmap(originBitmap).create();
            // The result arrives through the success or failure listener; a null segmentation
            // result is reported the same way as a failure.
            Task<MLImageSegmentation> task = analyzer.asyncAnalyseFrame(frame);
            task.addOnSuccessListener(new OnSuccessListener<MLImageSegmentation>() {
                @Override
                public void onSuccess(MLImageSegmentation image) {
                    if (image != null) {
                        foreground = image.getForeground();
                        preview.setImageBitmap(foreground);
                        // processedImage is set to the bare foreground first, so a save still has
                        // a bitmap when changeBackground cannot load a background and skips the
                        // composite.
                        processedImage = ((BitmapDrawable) preview.getDrawable()).getBitmap();
                        changeBackground();
                    } else {
                        displayFailure();
                    }
                }
            }).addOnFailureListener(e -> displayFailure());
        } else {
            Toast.makeText(getApplicationContext(), "请选择一种背景色!", Toast.LENGTH_SHORT).show();
        }
    }

    private void displayFailure() {
        Toast.makeText(getApplicationContext(), "识别失败", Toast.LENGTH_SHORT).show();
    }

    private void changeBackground() {

        // Before any click, the view's current selection serves as the default background.
        if (mResId == 0) {
            mResId = mBackgroundView.mResId;
        }
        // loading background picture based on resource id of background picture
        Pair<Integer, Integer> targetedSize = getTargetSize();
        backgroundBitmap = BitmapUtils.loadFromPath(this, mResId, targetedSize.first, targetedSize.second);
        // Compositing needs both layers; with no foreground yet, only backgroundBitmap is
        // refreshed.
        if (isChosen(foreground) && isChosen(backgroundBitmap)) {
            BitmapDrawable background = new BitmapDrawable(backgroundBitmap);
            // The background drawable and the foreground image are both drawn by the view, so its
            // drawing cache captures the combined picture.
            preview.setDrawingCacheEnabled(true);
            preview.setBackground(background);
            preview.setImageBitmap(foreground);
            // The bitmap is taken before the cache is disabled, because disabling the drawing
            // cache destroys it.
            processedImage = Bitmap.createBitmap(preview.getDrawingCache());
            preview.setDrawingCacheEnabled(false);
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        if (analyzer != null) {
            try {
                // stop can throw IOException; it is only logged, so the rest of the teardown still
                // runs.
                analyzer.stop();
            } catch (IOException e) {
                L.v("Stop analyzer failed: " + e.getMessage());
            }
        }
        imageUri = null;
        mResId = 0;
        // All four bitmap fields are released together at teardown.
        BitmapUtils.recycleBitmap(originBitmap, backgroundBitmap, foreground, processedImage);
    }

    private void save() {
        // Storage permission is checked first; save2 runs only when every requested permission is
        // granted, and a denial does nothing.
        if (!XXPermissions.isGranted(this, PERMISSIONS)) {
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
        } else {
            save2();
        }
    }

    private void save2() {
        // Read once into a local so the worker thread draws the bitmap that was current when
        // saving began.
        Bitmap photoBitmap = processedImage;
        if (photoBitmap == null) {
            MToast.showShort(mContext, "请选择一张证件照");
            return;
        }
        showLoadingDialog();
        new Thread(() -> {
            // The canvas is mWidth by mHeight and processedImage is drawn unscaled at the
            // top-left, so any area it does not cover stays transparent in the PNG.
            Bitmap output = Bitmap.createBitmap(mWidth, mHeight, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(output);
            canvas.drawBitmap(photoBitmap, 0, 0, null);

            String file = ImageUtils.saveToAlbum(PhotoBgActivity.this, output, "png");
            runOnUiThread(() -> {
                // A null or empty path means saving failed; on success the share screen opens and
                // the analytics event is counted.
                if (file == null || file.equals("")) {
                    closeLoadingDialog();
                    MToast.showShort(mContext, "保存失败");
                } else {
                    closeLoadingDialog();
                    openShareAty(file);
                    UmengCount();
                }
            });
        }).start();
    }

    private void UmengCount() {
        MobclickAgent.onEvent(mContext, "change_bg_count");
    }

    private boolean isChosen(Bitmap bitmap) {
        return bitmap != null;
    }
}
