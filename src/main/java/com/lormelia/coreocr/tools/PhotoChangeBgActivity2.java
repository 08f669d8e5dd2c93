/*
 * Lets the user pick and crop one photo, cuts the person out of it with body segmentation, and
 * lays that cutout over a background chosen in mBackgroundView. pickImage decodes the cropped file
 * into originBitmap and records its size. createImageTransactor then sends the photo to the
 * segmentation analyzer, and on success passes the foreground to changeBackground.
 * changeBackground also runs each time a background is tapped, and it stores the composite in
 * processedImage. save checks write-storage permission, and save2 copies the composite on a worker
 * thread, saves it as PNG to the album and opens the share screen. The analyzer is stopped in
 * onDestroy.
 */
package com.lormelia.coreocr.tools;

import android.Manifest;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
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
import com.dravovo.mdroid.tools.ImageUtils;
import com.dravovo.mdroid.tools.L;
import com.dravovo.mdroid.tools.MToast;
import com.dravovo.mdroid.widget.XButton;
import com.umeng.analytics.MobclickAgent;
import com.lormelia.coreocr.R;
import com.lormelia.coreocr.ui.BaseActivity;
import com.lormelia.coreocr.utils.BitmapUtils;
import com.lormelia.coreocr.widget.BackgroundView;

import java.io.IOException;
import java.util.List;

/**
 * 照片换底色
 */
public class PhotoChangeBgActivity2 extends BaseActivity {

    /**
     * Resource id of the chosen background. 0 means none has been tapped yet, and changeBackground
     * then falls back to mBackgroundView's own mResId.
     */
    private int mResId = 0;
    private ImageView preview;
    /**
     * Size of the decoded source photo. The background is requested at this size, and both
     * processedImage and the saved bitmap are created at it.
     */
    private int mWidth, mHeight;
    /**
     * foreground stays null until segmentation succeeds, so changeBackground composes nothing
     * before then.
     */
    private Bitmap originBitmap, foreground, backgroundBitmap;
    private BackgroundView mBackgroundView;
    /**
     * Last composite built by changeBackground. save2 refuses to save while it is null.
     */
    private Bitmap processedImage;
    private Integer maxWidthOfImage, maxHeightOfImage;
    // 图片分割分析器
    private MLImageSegmentationAnalyzer analyzer;

    private XButton btn_photo, btn_submit;

    boolean isLandScape;
    /**
     * The single permission that save requires before save2 may run.
     */
    private final String[] PERMISSIONS = new String[]{
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_tools_change_bg;
    }

    @Override
    protected void initView() {
        setActionBarTitle("照片换底色");
        showLeftIcon();
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // 横屏
            isLandScape = true;
        } else {
            // 竖屏
            isLandScape = false;
        }

        preview = getViewById(R.id.mImageView);
        mBackgroundView = getViewById(R.id.mBackgroundView);
        btn_photo = getViewById(R.id.btn_photo);
        btn_submit = getViewById(R.id.btn_submit);
        initEvent();
    }

    private void initEvent() {
        btn_photo.setOnClickListener(v -> pickImage());
        btn_submit.setOnClickListener(v -> save());
        // The tapped view's tag is cast to int and used as the background resource id. Before a
        // foreground exists, the composite is not built and only mResId and backgroundBitmap
        // change.
        mBackgroundView.setOnViewClickListener((position, tag) -> {
            mResId = (int) tag;
            changeBackground();
        });
    }

    private void pickImage() {
        // Cropping is on with free-style cropping, so the result is read from the crop path
        // (getCutPath). Compression and cut-out quality are both set to 90.
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())
                .loadImageEngine(com.dravovo.mdroid.tools.GlideEngine.createGlideEngine())
                .maxSelectNum(1)
                .selectionMode(PictureConfig.SINGLE)
                .isCamera(false)
                .enableCrop(true)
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
                        if (result != null && result.size() > 0) {
                            LocalMedia localMedia = result.get(0);
                            // The cropped file's dimensions fix mWidth and mHeight for every later
                            // bitmap, and each new pick starts segmentation again with a new
                            // analyzer.
                            originBitmap = BitmapFactory.decodeFile(localMedia.getCutPath());
                            mWidth = originBitmap.getWidth();
                            mHeight = originBitmap.getHeight();
                            preview.setImageBitmap(originBitmap);
                            createImageTransactor();
                        }
                    }

                    @Override
                    public void onCancel() {

                    }
                });

    }

    private void pickImage22() {
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())
                .loadImageEngine(com.dravovo.mdroid.tools.GlideEngine.createGlideEngine())
                .maxSelectNum(1)
                .selectionMode(PictureConfig.SINGLE)
                .isCamera(false)
                .enableCrop(false)
                .showCropFrame(false)
                .withAspectRatio(1, 1)
                .isSingleDirectReturn(true)
                .compress(false)
                .freeStyleCropEnabled(true)
                .forResult(new OnResultCallbackListener<LocalMedia>() {
                    @Override
                    public void onResult(List<LocalMedia> result) {
                        if (result != null && result.size() > 0) {
                            LocalMedia localMedia = result.get(0);
                            Bitmap mDstBmp = BitmapFactory.decodeFile(localMedia.getPath());
                            int width = mDstBmp.getWidth();
                            int height = mDstBmp.getHeight();
                            preview.setImageBitmap(mDstBmp);
                        }
                    }

                    @Override
                    public void onCancel() {

                    }
                });

    }

    /***
     * 创建转换器和进行图像分割分析
     */
    private void createImageTransactor() {
        // 创建MLImageSegmentationSetting.Factory。
        MLImageSegmentationSetting setting =
                new MLImageSegmentationSetting.Factory()
                        .setAnalyzerType(MLImageSegmentationSetting.BODY_SEG)
                        .setExact(true)
                        .create();
        // 通过MLImageSegmentationSetting调用图像分割器。
        analyzer =
                MLAnalyzerFactory.getInstance().getImageSegmentationAnalyzer(setting);
        // Segmentation runs only when a photo has been decoded; otherwise a toast is shown and no
        // task is started.
        if (isChosen(originBitmap)) {
            MLFrame frame = new MLFrame.Creator().setBitmap(originBitmap).create();

            // 调用asyncAnalyseFrame方法对图片进行分割处理。
            Task<MLImageSegmentation>
                    task = analyzer.asyncAnalyseFrame(frame);
            // A null result and a task failure both end in displayFailure. On success the preview
            // shows the cutout and it is composed at once with the current background.
            task.addOnSuccessListener(new OnSuccessListener<MLImageSegmentation>() {
                @Override
                public void onSuccess(MLImageSegmentation mlImageSegmentationResults) {
                    if (mlImageSegmentationResults != null) {
                        // 分割处理成功，调用getForeground()提取前景图像。
                        foreground = mlImageSegmentationResults.getForeground();
                        preview.setImageBitmap(foreground);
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

    /**
     * 识别失败提示
     */
    private void displayFailure() {
        Toast.makeText(getApplicationContext(), "识别失败", Toast.LENGTH_SHORT).show();
    }

    /**
     * 图片是否为空
     */
    private boolean isChosen(Bitmap image) {
        return image != null;
    }

    /**
     * 更改背景图片
     */
    private void changeBackground() {
        if (mResId == 0) {
            mResId = mBackgroundView.mResId;
        }
        // The background is asked for at the photo's size, so it lines up with the cutout when
        // both are drawn at 0,0.
        backgroundBitmap = BitmapUtils.loadFromPath(this, mResId, mWidth, mHeight);
        // If either bitmap is missing, the preview and processedImage are left as they were.
        if (isChosen(foreground) && isChosen(backgroundBitmap)) {
            // The view's background holds the chosen colour and its image holds the cutout, so the
            // preview shows the composition without drawing a new bitmap.
            Drawable background = new BitmapDrawable(backgroundBitmap);
            preview.setBackground(background);
            preview.setImageBitmap(foreground);
            // Composed at the photo's size (both bitmaps are mWidth x mHeight), as save2 draws it.
            processedImage = Bitmap.createBitmap(mWidth, mHeight, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(processedImage);
            // The background is drawn first and the cutout second, so the cutout's transparent
            // pixels let the background show through. Neither bitmap is scaled.
            canvas.drawBitmap(backgroundBitmap, 0, 0, null);
            canvas.drawBitmap(foreground, 0, 0, null);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // analyzer stays null if no photo was ever picked, so there is nothing to stop.
        if (analyzer != null) {
            try {
                // 调用stop方法，释放资源。
                analyzer.stop();
            } catch (IOException e) {
                L.v("Stop analyzer failed: " + e.getMessage());
            }
        }
        // mResId goes back to 0, the "none chosen" value.
        mResId = 0;
    }

    private void save() {
        // Without the permission, save2 runs only after every requested permission is granted. A
        // denial does nothing.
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
        if (processedImage == null) {
            MToast.showShort(mContext, "请选择一张证件照");
            return;
        }
        showLoadingDialog();
        // Drawing and saving run off the UI thread. The outcome is posted back with runOnUiThread,
        // and the loading dialog is closed on both the failure and the success path.
        new Thread(() -> {
            // 创建主画布
            final Bitmap finalBitmap = Bitmap.createBitmap(mWidth, mHeight, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(finalBitmap);

            // 绘制处理后的图片到主画布上
            canvas.drawBitmap(processedImage, 0, 0, null);

            // A null or empty path is treated as a failed save.
            String path = ImageUtils.saveToAlbum(PhotoChangeBgActivity2.this, finalBitmap, "png");

            runOnUiThread(() -> {
                if (path == null || path.equals("")) {
                    closeLoadingDialog();
                    MToast.showShort(mContext, "保存失败");
                    return;
                }
                closeLoadingDialog();
                openShareAty(path);
                // The analytics event is counted only after a successful save.
                UmengCount();
            });
        }).start();
    }

    /**
     * 友盟统计
     */
    private void UmengCount() {
        // Records the analytics event "change_bg_count", once per successful save.
        MobclickAgent.onEvent(mContext, "change_bg_count");
    }
}
