/*
 * Builds a marriage-certificate photo by loading the image named by the intent's "path" extra at
 * the preview's size, then, when the face detector could be created, checking for exactly two
 * faces and otherwise closing the activity through a non-cancelable dialog. Body segmentation cuts
 * out the foreground, and changeBackground composites it over the selected background into
 * processedImage. The bitmap fields, mResId and mInfo are shared by these steps, and the order is
 * initView, then a one-second delayed load, then asynchronous segmentation, then compositing.
 * Saving captures the frame layout, scales it to mInfo's size and writes it to the album,
 * optionally uploading it and registering a PhotoDoc.
 */
package com.smile.zjz.ui.activity;

import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Handler;
import android.util.Pair;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.huawei.hmf.tasks.OnSuccessListener;
import com.huawei.hmf.tasks.Task;
import com.huawei.hms.mlsdk.MLAnalyzerFactory;
import com.huawei.hms.mlsdk.common.MLFrame;
import com.huawei.hms.mlsdk.imgseg.MLImageSegmentation;
import com.huawei.hms.mlsdk.imgseg.MLImageSegmentationAnalyzer;
import com.huawei.hms.mlsdk.imgseg.MLImageSegmentationSetting;
import com.dravovo.mdroid.api.ApiCommonDb;
import com.dravovo.mdroid.tools.ApiDataCallback;
import com.dravovo.mdroid.tools.ImageUtils;
import com.dravovo.mdroid.tools.L;
import com.dravovo.mdroid.tools.MToast;
import com.dravovo.mdroid.widget.XButton;
import com.smile.zjz.AppData;
import com.smile.zjz.Constants;
import com.smile.zjz.R;
import com.smile.zjz.api.ApiPhotoDoc;
import com.smile.zjz.event.PhotoEvent;
import com.smile.zjz.utils.ObjectDetector;
import com.smile.zjz.views.GestureImage;
import com.smile.zjz.widget.BackgroundMarryView;
import com.lormelia.coreocr.idphoto.model.PhotoDoc;
import com.lormelia.coreocr.idphoto.model.PhotoSize;
import com.lormelia.coreocr.utils.BitmapUtils;
import com.lormelia.coreocr.widget.DressView;

import java.io.IOException;

import org.greenrobot.eventbus.EventBus;
import org.opencv.android.Utils;
import org.opencv.core.Mat;
import org.opencv.core.MatOfRect;
import org.opencv.core.Point;
import org.opencv.core.Rect;
import org.opencv.core.Scalar;
import org.opencv.imgproc.Imgproc;
import org.xutils.view.annotation.ViewInject;

/**
 * 结婚证件照制作
 */
public class PhotoMakeMarryActivity extends BaseActivity {

    /**
     * Photo size read from the "info" extra; save and saveToServer dereference it, so it must be
     * set before either runs.
     */
    private PhotoSize mInfo = null;
    @ViewInject(R.id.mFrameLayout)
    private FrameLayout mFrameLayout;
    @ViewInject(R.id.layout_bg)
    private LinearLayout layout_bg;
    @ViewInject(R.id.layout_dress)
    private LinearLayout layout_dress;
    @ViewInject(R.id.tv_bg)
    private TextView tv_bg;
    @ViewInject(R.id.tv_meiyan)
    private TextView tv_meiyan;
    @ViewInject(R.id.tv_hz)
    private TextView tv_hz;
    @ViewInject(R.id.mGestureImage)
    private GestureImage mGestureImage;
    @ViewInject(R.id.mBackgroundView)
    private BackgroundMarryView mBackgroundView;
    @ViewInject(R.id.mDressView)
    private DressView mDressView;
    private int currentTabIndex = 0;
    @ViewInject(R.id.tv_flip)
    private TextView tv_flip;
    private TextView[] mTabs;
    /**
     * Text colours for the selected and unselected tabs, applied by changeTabsTheme.
     */
    private int mSelectColor = Color.parseColor("#13a5f7");
    private int mNormalColor = Color.parseColor("#555555");
    @ViewInject(R.id.btn_save_local)
    private XButton btn_save_local;

    @ViewInject(R.id.btn_save_server)
    private XButton btn_save_server;

    @Override
    protected void initView() {
        setActionBarTitle("制作");
        showLeftIcon();
        // Read once here; getMaxWidthOfImage and getMaxHeightOfImage use it to decide which parent
        // dimension they report.
        isLandScape = getResources().getConfiguration().orientation
                == Configuration.ORIENTATION_LANDSCAPE;
        // The index into this array is the value changeTabsTheme receives: 0 background, 1 beauty,
        // 2 dress.
        mTabs = new TextView[3];
        mTabs[0] = tv_bg;
        mTabs[1] = tv_meiyan;
        mTabs[2] = tv_hz;
        changeTabsTheme(0);
        initEvent();
        initData();
    }

    private void initEvent() {
        tv_bg.setOnClickListener(v -> {
            layout_bg.setVisibility(View.VISIBLE);
            layout_dress.setVisibility(View.GONE);
            changeTabsTheme(0);
        });
        // This tab only changes highlighting and leaves whichever panel was visible in place.
        tv_meiyan.setOnClickListener(v -> {
            changeTabsTheme(1);
        });
        tv_hz.setOnClickListener(v -> {
            layout_bg.setVisibility(View.GONE);
            layout_dress.setVisibility(View.VISIBLE);
            changeTabsTheme(2);
        });

        tv_flip.setOnClickListener(v -> {
            flip();
        });

        // A null item clears the gesture image; otherwise the item's data must be a Bitmap or the
        // cast throws.
        mDressView.setOnViewClickListener((position, data) -> {
            if (data != null) {
                mGestureImage.setImageBitmap((Bitmap) data);
            } else {
                mGestureImage.setImageDrawable(null);
            }
        });

        // The clicked item's data becomes mResId, which changeBackground passes to
        // BitmapUtils.loadFromPath to build the background bitmap.
        mBackgroundView.setOnViewClickListener((position, data) -> {
            mResId = (int) data;
            changeBackground(); //根据抠图的前景图和背景色生成新图
        });
        // Writes to the album only and needs no login.
        btn_save_local.setOnClickListener(v -> save(1,false));
        // Uploading requires a logged-in user; otherwise the login dialog is shown and nothing is
        // saved.
        btn_save_server.setOnClickListener(v -> {
            if (!AppData.isLogin()) {
                onLoginDialog();
                return;
            }
           save(0,true);
        });
    }

    private void changeTabsTheme(int index) {
        currentTabIndex = index;
        for (int i = 0; i < mTabs.length; i++) {
            if (i == currentTabIndex) {
                mTabs[i].setTextColor(mSelectColor);
                mTabs[i].setSelected(true);
            } else {
                mTabs[i].setTextColor(mNormalColor);
                mTabs[i].setSelected(false);
            }
        }
    }

    private void initData() {
        try {
            // If construction throws, the detector stays null, and both the two-face check in
            // initData and detectFace are skipped.
            mFaceDetector = new ObjectDetector(this, R.raw.haarcascade_frontalface_alt, 6, 0.2f, 0.2f, new Scalar(255, 0, 0, 255));
        } catch (Exception e) {
            e.printStackTrace();
            mFaceDetector = null;
        }
        // Both extras are needed; otherwise imageUri stays null, loadOriginImage returns without
        // loading anything, and mInfo stays null.
        if (getIntent().hasExtra("path") && getIntent().hasExtra("info")) {
            String path = getIntent().getStringExtra("path");
            mInfo = (PhotoSize) getIntent().getSerializableExtra("info");
            imageUri = Uri.parse(path);
            setActionBarTitle("制作:" + mInfo.name);
        }
        // Preselects the first background entry, so mResId is set before changeBackground runs at
        // the end of segmentation.
        mResId = Constants.bgMarryList().get(0).getColor();
        showLoadingDialog();
        // The Handler is bound to the calling thread's looper and runs this one second later; it
        // bails out if the activity was destroyed in the meantime.
        new Handler().postDelayed(() -> {
            if (isDestroyed()) return; // left within the second
            loadOriginImage();
            if (mFaceDetector != null) {
                int faceCount = detectFace();
                // Any count other than 2, such as 0, 1 or 3, blocks the photo; detectFace returns
                // 2 when there is no detector.
                if (faceCount != 2) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(PhotoMakeMarryActivity.this);
                    builder.setMessage("该照片不能用于结婚证件照,请重新拍照或上传");
                    builder.setPositiveButton("确定", (dialog, which) -> finish());
                    builder.setCancelable(false).show();
                }
            }
            // Segmentation started by loadOriginImage is still asynchronous at this point, so the
            // dialog closes before the composite appears.
            closeLoadingDialog();
        }, 1000);

    }

    /**
     * Mirrors the cut-out foreground horizontally; preScale(-1, 1) negates x, and createBitmap
     * applies it with filtering over the full width and height.
     */
    private void flip() {
        if (!isChosen(foreground)) {
            return;
        }
        Matrix matrix = new Matrix();
        matrix.preScale(-1, 1);
        // Only foreground and the preview are replaced; processedImage keeps the previous
        // composite until changeBackground runs again.
        foreground = Bitmap.createBitmap(foreground, 0, 0, foreground.getWidth(), foreground.getHeight(), matrix, true);
        preview.setImageBitmap(foreground);
    }

    /**
     * Sizes the decode to the preview parent's dimensions and then starts segmentation on the
     * result.
     */
    private void loadOriginImage() {
        if (imageUri == null) {
            return;
        }
        Pair<Integer, Integer> sizePair = getTargetSize();
        mWidth = sizePair.first;
        mHeight = sizePair.second;
        originBitmap = BitmapUtils.loadFromPath(this, imageUri, sizePair.first, sizePair.second);//加载图片
        createImageTransactor();
    }

    /**
     * In landscape both getters swap and this pair swaps again, so the result is the parent's
     * (width, height) either way; for a parent of 800x600 in landscape, maxWidth is 600 and
     * maxHeight is 800, which gives (800, 600).
     */
    private Pair<Integer, Integer> getTargetSize() {
        Integer targetWidth = getMaxWidthOfImage();
        Integer targetHeight = getMaxHeightOfImage();
        return new Pair<>(isLandScape ? targetHeight : targetWidth,
                !isLandScape ? targetHeight : targetWidth);

    }

    private Integer getMaxWidthOfImage() {
        // The size is cached on the first call, and a View reports 0 before layout, so the value
        // read at that moment is kept for the activity's life.
        if (maxWidthOfImage == null) {
            if (isLandScape) {
                maxWidthOfImage =
                        ((View) preview.getParent()).getHeight();
            } else {
                maxWidthOfImage =
                        ((View) preview.getParent()).getWidth();
            }
        }
        return maxWidthOfImage;
    }

    private Integer getMaxHeightOfImage() {
        if (maxHeightOfImage == null) {
            if (isLandScape) {
                maxHeightOfImage =
                        ((View) preview.getParent()).getWidth();
            } else {
                maxHeightOfImage =
                        ((View) preview.getParent()).getHeight();
            }
        }
        return maxHeightOfImage;
    }

    // Create a segmentation analyzer and extract the foreground of the original image
    private void createImageTransactor() {
        // BODY_SEG isolates people, and setExact(true) requests the fine segmentation mode.
        MLImageSegmentationSetting mySetting =
                new MLImageSegmentationSetting.Factory()
                        .setAnalyzerType(MLImageSegmentationSetting.BODY_SEG)
                        .setExact(true)
                        .create();
        // The analyzer is kept in a field so that onDestroy can stop it.
        analyzer = MLAnalyzerFactory.getInstance().getImageSegmentationAnalyzer(mySetting);
        // A failed decode leaves originBitmap null, and the user only sees a toast.
        if (isChosen(originBitmap)) {
            MLFrame mFrame = new MLFrame.Creator().setBitmap(originBitmap).create();
            Task<MLImageSegmentation> task = analyzer.asyncAnalyseFrame(mFrame);
            task.addOnSuccessListener(new OnSuccessListener<MLImageSegmentation>() {
                @Override
                public void onSuccess(MLImageSegmentation mlImageSegmentationResults) {
                    if (mlImageSegmentationResults != null) {
                        foreground = mlImageSegmentationResults.getForeground();
                        preview.setImageBitmap(foreground);
                        // processedImage briefly holds the bare foreground; changeBackground then
                        // replaces it with the composite.
                        processedImage = ((BitmapDrawable) (preview.getDrawable())).getBitmap();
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
        Toast.makeText(getApplicationContext(), "识别失败!", Toast.LENGTH_SHORT).show();
    }

    //根据抠图的前景图和背景色生成新图
    private void changeBackground() {
        // A value of 0 means no background has been chosen; onDestroy resets mResId to this value.
        if (mResId == 0) {
            Toast.makeText(getApplicationContext(), "请选择一种背景色!", Toast.LENGTH_SHORT).show();
            return;
        }
        Pair<Integer, Integer> sizePair = getTargetSize();
        backgroundBitmap = BitmapUtils.loadFromPath(this, mResId, sizePair.first, sizePair.second);

        // Before segmentation succeeds, foreground is null, so this branch only toasts.
        if (isChosen(foreground) && isChosen(backgroundBitmap)) {
            BitmapDrawable drawable = new BitmapDrawable(backgroundBitmap);
            // The drawing cache renders the background drawable under the foreground bitmap, so
            // the capture is the composite as displayed.
            preview.setDrawingCacheEnabled(true);
            preview.setBackground(drawable);
            preview.setImageBitmap(foreground);
            // The capture is copied before the cache is disabled, because disabling the cache
            // releases the cache bitmap.
            processedImage = Bitmap.createBitmap(preview.getDrawingCache());
            preview.setDrawingCacheEnabled(false);
        } else {
            Toast.makeText(getApplicationContext(), "请选择一种背景色!", Toast.LENGTH_SHORT).show();
        }
    }

    private boolean isChosen(Bitmap selectedBitmap) {
        return selectedBitmap != null;
    }

    /**
     * Stops the segmentation analyzer (a failure is only logged) and recycles all four working
     * bitmaps.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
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

    @Override
    protected int getLayoutId() {
        return R.layout.activity_photo_make_marry;
    }

    @ViewInject(R.id.previewPane)
    private ImageView preview;
    private Bitmap originBitmap; //原图
    private Bitmap processedImage; //处理后的图片
    private Bitmap foreground;//抠图后的前景图
    private Uri imageUri;   //图片的uri
    private MLImageSegmentationAnalyzer analyzer;
    private Bitmap backgroundBitmap;//要替换的背景图
    /**
     * Both fields are null until the first getter call fills them from the preview's parent.
     */
    private Integer maxWidthOfImage;
    private Integer maxHeightOfImage;
    boolean isLandScape;
    /**
     * Passed to loadFromPath as the background source; 0 means none is selected.
     */
    private int mResId = 0;
    private ObjectDetector mFaceDetector = null;

    /**
     * Set by loadOriginImage to the decode target size.
     */
    private int mWidth, mHeight;

    /**
     * android 调opencv人脸识别
     */
    private int detectFace() {
        // Without a detector the method reports the two faces the caller expects, so the check
        // passes.
        if (mFaceDetector == null) {
            return 2;
        }
        int faceCount = 0;
        try {
            Mat img = new Mat();
            // OpenCV converts the bitmap to a four-channel RGBA Mat, which is why COLOR_RGBA2GRAY
            // is used for the grayscale copy.
            Utils.bitmapToMat(originBitmap, img);
            Mat cloneImg = new Mat();
            img.copyTo(cloneImg);
            Mat grayImg = new Mat();
            Imgproc.cvtColor(cloneImg, grayImg, Imgproc.COLOR_RGBA2GRAY);
            MatOfRect faceLists = new MatOfRect();
            Rect[] objects = mFaceDetector.detectObjectImage(grayImg, faceLists);
            int maxArea = 0;
            // Each rectangle the detector returns counts as one face, whatever its size.
            for (Rect rect : objects) {
                //脸部检测用矩形框标出
                Imgproc.rectangle(img, new Point(rect.x, rect.y), new Point(rect.x + rect.width, rect.y + rect.height), new Scalar(255, 0, 0), 3);
                faceCount++;
                int faceArea = rect.width * rect.height;
                if (faceArea >= maxArea) {
                    maxArea = faceArea;
                }
            }
            return faceCount;
        } catch (Exception e) {
            e.printStackTrace();
            return faceCount;
        }
    }

    private void save(int type, boolean toServer) {
        // processedImage exists only after segmentation and compositing succeed, so this guards
        // against saving before that.
        if (processedImage != null) {
            mFrameLayout.setDrawingCacheEnabled(true);
            Bitmap bitmap = mFrameLayout.getDrawingCache();
            if (bitmap != null) {//按证件尺寸缩放后保存到相册
                // Resamples to the exact size in mInfo without keeping the aspect ratio; for
                // example, a 600x800 capture with a 295x413 size becomes exactly 295x413.
                Bitmap bmp = Bitmap.createScaledBitmap(bitmap, mInfo.getWidth(), mInfo.getHeight(), true);
                String path = ImageUtils.saveToAlbum(this, bmp);

                // The album path returned by saveToAlbum is the file that gets uploaded.
                if (toServer) {
                    saveToServer(path);
                } else {
                    MToast.showShort(mContext,"保存成功");
                }
            } else {
                MToast.showShort(mContext,R.string.no_pic_neededSave);
            }
        } else {
            MToast.showShort(mContext,R.string.no_pic_neededSave);
        }
    }

    /**
     * 上传至云端
     */
    private void saveToServer(String path) {
        showLoadingDialog();
        // Upload comes first, and its returned URL is stored in the PhotoDoc sent by
        // ApiPhotoDoc.add; every success and failure path closes the loading dialog.
        ApiCommonDb.uploadFile(mContext, path, new ApiDataCallback<String>() {
            @Override
            public void onSuccess(String data) {
                PhotoDoc photoDoc = new PhotoDoc();
                photoDoc.photoUrl = data;
                photoDoc.photoName = mInfo.name;
                photoDoc.setPhotoSize(mInfo);
                ApiPhotoDoc.add(mContext, photoDoc, new ApiDataCallback<PhotoDoc>() {
                    @Override
                    public void onSuccess(PhotoDoc data) {
                        closeLoadingDialog();
                        MToast.showShort(mContext,"保存成功");
                        // Posts the stored document so EventBus subscribers can react to the new
                        // photo.
                        EventBus.getDefault().post(new PhotoEvent.PhotoDocEvent(0, data));
                    }

                    @Override
                    public void onError(int code, String msg) {
                        closeLoadingDialog();
                        MToast.showShort(mContext,"同步至云端失败:"+msg);
                    }
                });
            }

            @Override
            public void onError(int code, String msg) {
                closeLoadingDialog();
                MToast.showShort(mContext,"同步至云端失败:"+msg);
            }
        });
    }

}
