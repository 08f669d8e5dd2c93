/*
 * Replaces a photo's background. One gallery image is loaded scaled to the preview's parent, HMS
 * body segmentation cuts out the person, and the cutout is drawn over a chosen background resource
 * and saved as PNG. Control runs pickImage, loadOriginImage, createImageTransactor, then
 * asynchronously changeBackground; later background taps rerun only changeBackground. The bitmaps,
 * mResId and mWidth/mHeight are shared state: changeBackground needs foreground from segmentation,
 * and save2 needs processedImage plus the size stored at load. onDestroy stops the analyzer and
 * recycles the bitmaps.
 */
package com.lormelia.coreocr.tools;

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
import com.umeng.analytics.MobclickAgent;
import com.lormelia.coreocr.R;
import com.lormelia.coreocr.ui.BaseActivity;
import com.lormelia.coreocr.utils.BitmapUtils;
import com.lormelia.coreocr.widget.BackgroundView;

import java.io.IOException;
import java.util.List;

public class PhotoChangeBgActivity extends BaseActivity {
    private MLImageSegmentationAnalyzer analyzer;
    private ImageView preview;
    private BackgroundView mBackgroundView;
    private Bitmap originBitmap;

    private Bitmap foreground;
    private Bitmap backgroundBitmap;
    private Bitmap processedImage;
    /**
     * Read once in initView and used to swap width and height in the size getters.
     */
    boolean isLandScape;
    /**
     * Cached on first use from the preview parent's size; later layout changes are not picked up.
     */
    private Integer maxWidthOfImage;
    private Integer maxHeightOfImage;

    private XButton btn_photo;
    private XButton btn_submit;
    private Uri imageUri;

    /**
     * Drawable resource id of the background; 0 means none has been chosen yet, and
     * changeBackground then falls back to the BackgroundView's current id.
     */
    private int mResId = 0;//背景id
    /**
     * Target size at load time, reused by save2 as the output canvas size.
     */
    private int mWidth;
    private int mHeight;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_tools_change_bg;
    }

    @Override
    protected void initView() {
        setActionBarTitle("照片换底色");
        showLeftIcon();
        isLandScape = this.getResources().getConfiguration().orientation
                == Configuration.ORIENTATION_LANDSCAPE;
        preview = getViewById(R.id.mImageView);
        mBackgroundView = getViewById(R.id.mBackgroundView);
        btn_photo = getViewById(R.id.btn_photo);
        btn_submit = getViewById(R.id.btn_submit);

        initEvent();
        // The delayed post opens the picker 100 ms later, after initView has returned.
        new Handler().postDelayed(this::pickImage,100);
    }

    private void initEvent() {
        btn_photo.setOnClickListener(v -> pickImage());
        btn_submit.setOnClickListener(v -> save());
        mBackgroundView.setOnViewClickListener((position, data) -> {
            // The item data is used as a background resource id; before segmentation has produced
            // a foreground, this composites nothing.
            mResId = (int) data;
            changeBackground();
        });
    }


    private void pickImage() {
        /*
         * 选择图片
         */
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())
                .loadImageEngine(GlideEngine.createGlideEngine())// 外部传入图片加载引擎，必传项
                .maxSelectNum(1)// 最大图片选择数量
                .selectionMode(PictureConfig.SINGLE)// 单选
                .isCamera(false)
                .enableCrop(false)//是否裁剪
                .showCropFrame(true)
                .withAspectRatio(1, 1)//裁剪比例
                .isSingleDirectReturn(true)//是否单选且有裁剪功能 默认false
                .compress(true)
                .compressQuality(90)
                .cutOutQuality(90)
                .freeStyleCropEnabled(true)
                .forResult(new OnResultCallbackListener<LocalMedia>() {
                    @Override
                    public void onResult(List<LocalMedia> result) {
                        // Single pick: the compressed file path becomes imageUri and loading
                        // starts, while an empty result or a cancel leaves the current image in
                        // place.
                        if(result != null && result.size() > 0){
                            LocalMedia media = result.get(0);
                            imageUri = Uri.parse(media.getCompressPath());
                            loadOriginImage();
                        }
                    }

                    @Override
                    public void onCancel() {

                    }
                });
    }

    /**
     * 加载原图
     */
    private void loadOriginImage() {
        if (imageUri == null) {
            return;
        }
        Pair<Integer, Integer> targetedSize = getTargetSize();
        int targetWidth = targetedSize.first;
        int targetHeight = targetedSize.second;
        // The target size is stored before loading so that save2's canvas matches the size the
        // image was loaded with.
        mWidth = targetWidth;
        mHeight = targetHeight;
        originBitmap = BitmapUtils.loadFromPath(this, imageUri, targetWidth, targetHeight);
        preview.setImageBitmap(originBitmap);
        createImageTransactor();
    }

    private Pair<Integer, Integer> getTargetSize() {
        Integer targetWidth;
        Integer targetHeight;
        Integer maxWidth = getMaxWidthOfImage();
        Integer maxHeight = getMaxHeightOfImage();
        // Width and height are swapped back here, so the target always equals the parent's width
        // by height. Example: a landscape parent 1500 wide and 1000 tall caches maxWidth 1000 and
        // maxHeight 1500, which gives a target of 1500 by 1000.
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
        // Body segmentation in exact mode. The foreground from a successful run replaces the
        // preview image.
        MLImageSegmentationSetting setting =
                new MLImageSegmentationSetting.Factory()
                        .setAnalyzerType(MLImageSegmentationSetting.BODY_SEG)
                        .setExact(true)
                        .create();
        // One analyzer serves every picked image; onDestroy stops it.
        if (analyzer == null) analyzer = MLAnalyzerFactory.getInstance().getImageSegmentationAnalyzer(setting);
        // A null originBitmap, such as after a failed load, skips analysis and shows a toast
        // instead.
        if (this.isChosen(originBitmap)) {
            MLFrame frame = new MLFrame.Creator().setBitmap(originBitmap).create();
            Task<MLImageSegmentation> task = analyzer.asyncAnalyseFrame(frame);
            task.addOnSuccessListener(new OnSuccessListener<MLImageSegmentation>() {
                        @Override
                        public void onSuccess(MLImageSegmentation mlImageSegmentation) {
                            if (null != mlImageSegmentation) {
                                foreground = mlImageSegmentation.getForeground();
                                preview.setImageBitmap(foreground);
                                // processedImage is taken from the preview, which now shows the
                                // bare cutout, so save still has an image if changeBackground
                                // composites nothing.
                                processedImage = ((BitmapDrawable) preview.getDrawable()).getBitmap();
                                changeBackground();
                            } else {
                                displayFailure();
                            }
                        }
                    }
            ).addOnFailureListener(
                    e -> displayFailure()
            );
        } else {
            Toast.makeText(getApplicationContext(), "请选择一种背景色!", Toast.LENGTH_SHORT).show();
        }
    }

    private void displayFailure() {
        Toast.makeText(getApplicationContext(), "识别失败", Toast.LENGTH_SHORT).show();
    }

    private void changeBackground() {
        if(mResId == 0) {
            mResId = mBackgroundView.mResId;
        }
        Pair<Integer, Integer> targetedSize = getTargetSize();
        // The background is loaded at the same target size as the original photo.
        backgroundBitmap =
                BitmapUtils.loadFromPath(this, mResId, targetedSize.first, targetedSize.second);
        // Nothing is composited until segmentation has produced foreground and the background
        // resource has loaded.
        if (this.isChosen(foreground) && this.isChosen(backgroundBitmap)) {
            BitmapDrawable drawable = new BitmapDrawable(backgroundBitmap);
            // The cache is enabled before the background and image are set, so the snapshot below
            // holds both layers; the copy is taken before the cache is turned off again.
            preview.setDrawingCacheEnabled(true);
            preview.setBackground(drawable);
            preview.setImageBitmap(foreground);
            processedImage = Bitmap.createBitmap(preview.getDrawingCache());
            preview.setDrawingCacheEnabled(false);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // analyzer is null if no image was ever loaded; a failure to stop is only logged, so
        // cleanup continues.
        if (analyzer != null) {
            try {
                analyzer.stop();
            } catch (IOException e) {
                L.v("Stop analyzer failed: " + e.getMessage());
            }
        }
        imageUri = null;
        mResId = 0;
        BitmapUtils.recycleBitmap(originBitmap, backgroundBitmap, foreground, processedImage);
    }


    private final String[] PERMISSIONS = {
            android.Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    private void save() {
        // Saving goes ahead only with write storage permission; a denial leaves the screen as it
        // is.
        if(!XXPermissions.isGranted(this,PERMISSIONS)){
            XXPermissions.with(this)
                    .permission(PERMISSIONS)
                    .request(new OnPermissionCallback() {
                        @Override
                        public void onGranted(List<String> permissions, boolean all) {
                            if(all) {
                                save2();
                            }
                        }
                        @Override
                        public void onDenied(List<String> permissions, boolean never) {}
                    });
        }else{
            save2();
        }

    }

    private void save2() {
        // No processedImage means segmentation never succeeded, so there is nothing to save.
        if(processedImage == null) {
            MToast.showShort(mContext,"请选择一张证件照");
            return;
        }
        showLoadingDialog();
        new Thread(()->{
            // The canvas uses the load-time target size. processedImage is drawn at the origin, so
            // parts beyond the canvas are clipped and uncovered areas stay transparent in the PNG.
            Bitmap rawBitmap = Bitmap.createBitmap(mWidth, mHeight, Bitmap.Config.ARGB_8888);
            Canvas c = new Canvas(rawBitmap);
            c.drawBitmap(processedImage,0,0,null);

            String path = ImageUtils.saveToAlbum(this, rawBitmap, "png");
            // Both branches close the loading dialog; only a non-empty path opens sharing and
            // records the change_bg_count event.
            runOnUiThread(()->{
                if(path != null && !path.equals("")) {
                    closeLoadingDialog();
                    openShareAty(path);
                    UmengCount();
                }else {
                    closeLoadingDialog();
                    MToast.showShort(mContext, "保存失败");
                }
            });
        }).start();

    }

    private void UmengCount() {
        MobclickAgent.onEvent(mContext,"change_bg_count");
    }

    /**
     * Used as the null check before analysis and compositing.
     */
    private boolean isChosen(Bitmap bitmap) {
        return bitmap != null;
    }
}
