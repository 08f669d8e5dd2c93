/*
 * Builds the ID-photo editing screen from the picture path and PhotoSize passed in the intent.
 * After a one-second delay it loads the image scaled to the preview's parent, and, when the OpenCV
 * cascade detector was created, rejects images without exactly one face. The HMS ML Kit body
 * segmentation then cuts the person out into foreground, shown over a background bitmap picked in
 * BackgroundView. A face analysis of the cut-out fills shared landmark fields that the slim-face,
 * eye and brightness sliders use; each slider rebuilds foreground from originBitmap. Saving
 * snapshots the whole frame layout as JPEG bytes for PhotoCompleteActivity.
 */
package com.smile.zjz.ui.activity;

import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Pair;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.mlsdk.MLAnalyzerFactory;
import com.huawei.hms.mlsdk.common.MLFrame;
import com.huawei.hms.mlsdk.common.MLPosition;
import com.huawei.hms.mlsdk.face.MLFace;
import com.huawei.hms.mlsdk.face.MLFaceAnalyzer;
import com.huawei.hms.mlsdk.face.MLFaceShape;
import com.huawei.hms.mlsdk.imgseg.MLImageSegmentationAnalyzer;
import com.huawei.hms.mlsdk.imgseg.MLImageSegmentationSetting;
import com.dravovo.mdroid.tools.L;
import com.dravovo.mdroid.tools.MToast;
import com.dravovo.mdroid.tools.Tools;
import com.smile.zjz.Constants;
import com.smile.zjz.R;
import com.smile.zjz.utils.ImageHelper;
import com.smile.zjz.utils.ObjectDetector;
import com.smile.zjz.views.GestureImage;
import com.lormelia.coreocr.idphoto.ZjzUtils;
import com.lormelia.coreocr.idphoto.model.PhotoSize;
import com.lormelia.coreocr.utils.BitmapUtils;
import com.lormelia.coreocr.widget.BackgroundView;
import com.lormelia.coreocr.widget.DressView;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.opencv.android.Utils;
import org.opencv.core.Mat;
import org.opencv.core.MatOfRect;
import org.opencv.core.Rect;
import org.opencv.core.Scalar;
import org.opencv.imgproc.Imgproc;
import org.xutils.view.annotation.ViewInject;

/**
 * (证件照)制作
 */
public class PhotoMakeActivity extends BaseActivity {

    @ViewInject(R.id.previewPane)
    private ImageView preview;
    @ViewInject(R.id.mFrameLayout)
    private FrameLayout mFrameLayout;
    @ViewInject(R.id.layout_bg)
    private LinearLayout layout_bg;
    @ViewInject(R.id.layout_dress)
    private LinearLayout layout_dress;
    @ViewInject(R.id.layout_meiyan)
    private LinearLayout layout_meiyan;
    @ViewInject(R.id.tv_bg)
    private TextView tv_bg;
    @ViewInject(R.id.tv_hz)
    private TextView tv_hz;
    @ViewInject(R.id.tv_flip)
    private TextView tv_flip;
    @ViewInject(R.id.tv_meiyan)
    private TextView tv_meiyan;

    @ViewInject(R.id.mBackgroundView)
    private BackgroundView mBackgroundView;
    @ViewInject(R.id.mDressView)
    private DressView mDressView;
    @ViewInject(R.id.msb_face)
    private SeekBar msb_face;
    @ViewInject(R.id.msb_eye)
    private SeekBar msb_eye;
    @ViewInject(R.id.msb_light)
    private SeekBar msb_light;

    @ViewInject(R.id.mGestureImage)
    private GestureImage mGestureImage;

    /**
     * Cached once from the preview's parent size and never refreshed; in landscape it holds the
     * parent's height, and getTargetSize swaps it back.
     */
    private Integer maxWidthOfImage;
    private Integer maxHeightOfImage;
    private static final int MAX_EYE_LEVEL = 4;
    private static final int MAX_FACE_LEVEL = 8;
    private static final int MAX_VALUE = 255;
    /**
     * Integer division gives 127; a light slider at 127 yields mLum 1.0, which initFaceAnalyzer
     * and flip use as the neutral brightness.
     */
    private static final int MID_VALUE = MAX_VALUE / 2;
    private Bitmap backgroundBitmap;
    private Uri imageUri;
    /**
     * Base image every slider edit starts from: the decoded photo, then a copy of the segmented
     * cut-out, and after each flip a copy of the mirrored bitmap.
     */
    private Bitmap originBitmap;
    private MLFaceAnalyzer mFaceAnalyzer;
    boolean isLandScape;
    /**
     * Image shown in preview and the gate for saving and flipping; it stays null until
     * segmentation succeeds.
     */
    private Bitmap foreground;
    private PhotoSize mInfo = null;
    private MLImageSegmentationAnalyzer mImageAnalyzer;
    /**
     * Last levels of the eye and face sliders, kept so each slider can reapply the other effect
     * when it rebuilds foreground from originBitmap.
     */
    private int eyevalue = 0;
    private int facevalue = 0;
    /**
     * Colour parameters passed to ImageHelper.drawBitmap; of the three, only the light slider
     * changes mLum here.
     */
    private float mHue = 0;
    private float mSaturation = 1;
    private float mLum = 1;
    /**
     * Bounding box of the left-eye landmarks in bitmap pixels, filled by analyzerFace; its width
     * sets the eye enlargement radius.
     */
    private float lefteyeleft;
    private float lefteyetop;
    private float lefteyeright;
    private float lefteyebottom;
    /**
     * Centre of the left-eye box; null until the first successful face analysis, which the slider
     * listeners check.
     */
    private Point lefteyepoint;
    private float righteyeleft;
    private float righteyetop;
    private float righteyeright;
    private float righteyebottom;
    private Point righteyepoint;
    /**
     * First and second halves of the face contour points from analyzerFace, passed to slimFace as
     * the left and right sides.
     */
    private List<MLPosition> leftfacePoints = null;
    private List<MLPosition> rightfacePoints = null;

    private int currentTabIndex = 0;//当前选中菜单

    private int mSelectColor;//选中颜色
    private int mNormalColor;//非选中颜色
    /**
     * Background value from BackgroundView or the first basic colour; 0 means none is chosen, and
     * changeBackground refuses it with a toast.
     */
    private int mResId = 0; // 当前背景
    private ObjectDetector mFaceDetector = null;
    /**
     * Last mirrored bitmap; the first flip builds it from foreground, and each later flip mirrors
     * it again.
     */
    private Bitmap flipBmp = null;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_photo_make;
    }

    @Override
    protected void initView() {
        setActionBarTitle("制作");
        showLeftIcon();
        // The right action-bar button saves through next(), which needs a segmented foreground.
        showRightButton("保存", v -> next());
        isLandScape = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;

        mSelectColor = Color.parseColor("#13a5f7");
        mNormalColor = Color.parseColor("#555555");

        // Index order must match changeTabsTheme: 0 background panel, 1 beauty panel, 2 dress
        // panel.
        mTabs = new TextView[3];
        mTabs[0] = tv_bg;
        mTabs[1] = tv_meiyan;
        mTabs[2] = tv_hz;
        changeTabsTheme(0); //默认背景
        initFaceAnalyzer(); // before the slider listeners, as it moves the brightness slider

        initEvent();
        initData();
    }

    private TextView[] mTabs;

    private void initEvent() {
        tv_bg.setOnClickListener(v -> changeTabsTheme(0));
        tv_meiyan.setOnClickListener(v -> changeTabsTheme(1));
        tv_hz.setOnClickListener(v -> changeTabsTheme(2));
        tv_flip.setOnClickListener(v -> flip());//左右调转

        // A dress pick places its bitmap in the draggable GestureImage over the photo; null data
        // clears the overlay.
        mDressView.setOnViewClickListener((position, data) -> {
            if (data != null) {
                mGestureImage.setImageBitmap((Bitmap) data);
            } else {
                mGestureImage.setImageDrawable(null);
            }
        });
        // The item data is unboxed as the background value, then the preview is repainted with it.
        mBackgroundView.setOnViewClickListener((position, data) -> {
            mResId = (int) data;
            changeBackground();
        });

        msb_face.setOnSeekBarChangeListener(onSeekBarFaceChangeListener);
        msb_eye.setOnSeekBarChangeListener(onSeekBarEyeChangeListener);
        msb_light.setOnSeekBarChangeListener(onSeekBarLightChangeListener);

    }

    /**
     * tab切换
     *
     * @param position
     */
    private void changeTabsTheme(int position) {
        // Only the tab at position is highlighted; a position outside 0..2 highlights none and
        // leaves the panels as they are.
        currentTabIndex = position;
        for (int i = 0; i < mTabs.length; i++) {
            if (i == currentTabIndex) {
                mTabs[i].setTextColor(mSelectColor);
                mTabs[i].setSelected(true);
            } else {
                mTabs[i].setTextColor(mNormalColor);
                mTabs[i].setSelected(false);
            }
        }
        switch (currentTabIndex) {
            case 0:
                layout_bg.setVisibility(View.VISIBLE);
                layout_dress.setVisibility(View.GONE);
                layout_meiyan.setVisibility(View.GONE);
                break;
            case 1:
                layout_bg.setVisibility(View.GONE);
                layout_dress.setVisibility(View.GONE);
                layout_meiyan.setVisibility(View.VISIBLE);
                break;
            case 2:
                layout_bg.setVisibility(View.GONE);
                layout_dress.setVisibility(View.VISIBLE);
                layout_meiyan.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * 初始化数据
     */
    private void initData() {
        try {
            // If the cascade cannot be loaded the detector stays null, which turns off the
            // one-face check in the delayed task below.
            mFaceDetector = new ObjectDetector(PhotoMakeActivity.this, R.raw.haarcascade_frontalface_alt, 6, 0.2F, 0.2F, new Scalar(255.0D, 0.0D, 0.0D, 255.0D));
        } catch (Exception e) {
            e.printStackTrace();
            mFaceDetector = null;
        }

        // 初始化背景数据
        mResId = Constants.bgBasicList().get(0).getColor();

        // Both extras are needed; without them imageUri stays null, loadOriginImage returns at
        // once and no cut-out is made.
        if (getIntent().hasExtra("path") && getIntent().hasExtra("info")) {
            String path = getIntent().getStringExtra("path");
            mInfo = (PhotoSize) getIntent().getSerializableExtra("info");

            imageUri = Uri.parse(path);
            setActionBarTitle(mInfo.name);
            initPannel();
        }
        showLoadingDialog();
        // getTargetSize caches the preview parent's size on first use, so this load must run after
        // that parent has been measured, or a zero size is cached for good.
        new Handler().postDelayed(() -> {
            if (isDestroyed()) return; // left within the second
            loadOriginImage();
            if (mFaceDetector != null) {
                // Counts faces on the decoded photo while segmentation runs asynchronously; 0
                // faces gives the no-face message, 2 or more the unsuitable-image message, and the
                // non-cancelable dialog's button finishes the screen.
                int faceCount = detectFace();
                if (faceCount != 1) {
                    String msg = faceCount > 1 ? "该图片不符合证件照的制作，请重新拍照或上传" : "未检测到合格的人脸,请重新拍照或上传";
                    AlertDialog.Builder ab = new AlertDialog.Builder(this);
                    ab.setMessage(msg);
                    ab.setPositiveButton("确定", (dialog, which) -> finish());
                    ab.setCancelable(false).show();
                }
            }
            closeLoadingDialog();

        }, 1000);

    }

    private void initPannel() {
        // The frame's size is derived from the dimension and the selected PhotoSize, so the saved
        // snapshot follows that photo size's proportions.
        int width = (int) getResources().getDimension(R.dimen.photo_mark_height);
        LinearLayout.LayoutParams params = ZjzUtils.getPanelLayoutParams(width, mInfo);
        mFrameLayout.setLayoutParams(params);
    }

    private void next() {
        if (foreground != null) {
            // The drawing cache renders the frame with all its children (background, cut-out and
            // dress overlay), so the saved image is exactly what is on screen.
            mFrameLayout.setDrawingCacheEnabled(true);
            Bitmap bitmap = mFrameLayout.getDrawingCache();
            ByteArrayOutputStream output = new ByteArrayOutputStream();
            // Bytes are copied out before the cache is turned off, as disabling it drops the
            // cached bitmap.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, output);
            byte[] result = output.toByteArray();
            mFrameLayout.setDrawingCacheEnabled(false);

            Bundle bundle = new Bundle();
            bundle.putByteArray("bitmap", result);
            bundle.putSerializable("info", mInfo);

            Tools.openActivity(mContext, PhotoCompleteActivity.class, bundle);
        } else {
            MToast.showShort(mContext, R.string.no_pic_neededSave);
        }
    }

    private void flip() {
        // Nothing to flip before the cut-out is there.
        if (!isChosen(foreground)) {
            return;
        }
        Matrix matrix = new Matrix();
        matrix.preScale(-1, 1); // 镜像水平翻转
        // Sliders go back to neutral before the new base is set, so the mirrored image starts
        // unedited; these setProgress calls may fire listeners that redraw from the old base,
        // which the lines below then replace.
        msb_face.setProgress(0);
        msb_eye.setProgress(0);
        msb_light.setProgress(MID_VALUE);
        if (flipBmp == null) {
            flipBmp = Bitmap.createBitmap(foreground, 0, 0, foreground.getWidth(), foreground.getHeight(), matrix, true);
        } else {
            flipBmp = Bitmap.createBitmap(flipBmp, 0, 0, flipBmp.getWidth(), flipBmp.getHeight(), matrix, true);
        }
        // Immutable copies become both the new edit base and the shown image; the landmarks are
        // recomputed because mirroring moves the eyes and contour.
        originBitmap = flipBmp.copy(flipBmp.getConfig(), false);
        foreground = flipBmp.copy(flipBmp.getConfig(), false);
        analyzerFace(originBitmap);
        preview.setImageBitmap(foreground);
    }

    /**
     * Load the original input image on the fly according to the max height and max width of the previewPane.
     */
    private void loadOriginImage() {
        if (imageUri == null) {
            return;
        }
        Pair<Integer, Integer> size = getTargetSize();
        int targetWidth = size.first;
        int targetHeight = size.second;
        // Decoded from the URI scaled against the preview parent's width and height, then handed
        // to segmentation.
        originBitmap = BitmapUtils.loadFromPath(this, imageUri, targetWidth, targetHeight);
        createImageTransactor();
    }

    /**
     * Target size depends on the physical dimension of previewPane.
     *
     * @return Pair of (targetWidth, targetHeight)
     */
    private Pair<Integer, Integer> getTargetSize() {
        Integer targetWidth;
        Integer targetHeight;
        Integer maxWidth = getMaxWidthOfImage();
        Integer maxHeight = getMaxHeightOfImage();
        // Landscape depends on the physical dimension of previewPane.
        targetWidth = isLandScape ? maxHeight : maxWidth;
        targetHeight = isLandScape ? maxWidth : maxHeight;
        return new Pair<>(targetWidth, targetHeight);
    }

    private Integer getMaxWidthOfImage() {
        // The view size is read only on first call; a later layout change does not update it.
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
        // Exact body segmentation returns the person with a transparent background, which lets the
        // preview's background image show through.
        MLImageSegmentationSetting setting = new MLImageSegmentationSetting.Factory()
                .setAnalyzerType(MLImageSegmentationSetting.BODY_SEG)
                .setExact(true)
                .create();
        mImageAnalyzer = MLAnalyzerFactory.getInstance().getImageSegmentationAnalyzer(setting);
        if (isChosen(originBitmap)) {
            MLFrame mLFrame = new MLFrame.Creator().setBitmap(originBitmap).create();
            // On success the cut-out becomes both foreground and the edit base, face landmarks are
            // computed on it and the current background is drawn behind it; a null result or a
            // failure shows the failure toast.
            mImageAnalyzer.asyncAnalyseFrame(mLFrame).addOnSuccessListener(imageSegmentation -> {
                if (null != imageSegmentation) {
                    foreground = imageSegmentation.getForeground();
                    originBitmap = foreground.copy(foreground.getConfig(), false);
                    analyzerFace(originBitmap);
                    preview.setImageBitmap(foreground);
                    changeBackground();
                } else {
                    displayFailure();
                }
            }).addOnFailureListener(e -> displayFailure());
        } else {
            Toast.makeText(getApplicationContext(), "请选择一种背景色!", Toast.LENGTH_SHORT).show();
        }
    }

    private void displayFailure() {
        Toast.makeText(getApplicationContext(), "识别失败!", Toast.LENGTH_SHORT).show();
    }

    private void changeBackground() {
        // A background value of 0 means none is set, so nothing is loaded.
        if (mResId == 0) {
            Toast.makeText(getApplicationContext(), "请选择一种背景色!", Toast.LENGTH_SHORT).show();
            return;
        }
        Pair<Integer, Integer> size = getTargetSize();
        // Loaded at the same target size as the photo and set as the preview's background
        // drawable, with the cut-out drawn over it.
        backgroundBitmap = BitmapUtils.loadFromPath(this, mResId, size.first, size.second);
        if (isChosen(foreground) && isChosen(backgroundBitmap)) {
            BitmapDrawable drawable = new BitmapDrawable(backgroundBitmap);
            preview.setDrawingCacheEnabled(true);

            preview.setBackground(drawable);
            preview.setImageBitmap(foreground);
            preview.setDrawingCacheEnabled(false);
        } else {
            Toast.makeText(getApplicationContext(), "请选择一种背景色!", Toast.LENGTH_SHORT).show();
        }
    }

    private SeekBar.OnSeekBarChangeListener onSeekBarFaceChangeListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Rebuilds from originBitmap: with eyes enlarged, magnifyEyes gets radius 1.5 times
            // each eye box width, e.g. a 40 px wide box gives (40 / 2) * 3 = 60; otherwise only
            // the colour settings are applied. Slimming at the new level then runs on that result.
            if (eyevalue > 0 && lefteyepoint != null && righteyepoint != null) {
                foreground = ImageHelper.magnifyEyes(originBitmap, lefteyepoint, righteyepoint, (int) (((lefteyeright - lefteyeleft) / 2) * 3), (int) (((righteyeright - righteyeleft) / 2) * 3), eyevalue);
            } else {
                foreground = ImageHelper.drawBitmap(originBitmap, mHue, mSaturation, mLum);
            }
            facevalue = progress;
            foreground = ImageHelper.slimFace(foreground, rightfacePoints, leftfacePoints, facevalue);
            preview.setImageBitmap(foreground);
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {

        }
    };

    private SeekBar.OnSeekBarChangeListener onSeekBarEyeChangeListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Without eye landmarks there is nothing to enlarge, so the slider does nothing.
            if (lefteyepoint == null && righteyepoint == null) {
                return;
            }
            // The face slimming is applied first from originBitmap, or the colour settings when it
            // is off, then the eyes are enlarged at the new level on that result.
            if (facevalue > 0 && leftfacePoints != null && rightfacePoints != null) {
                foreground = ImageHelper.slimFace(originBitmap, rightfacePoints, leftfacePoints, facevalue);
            } else {
                foreground = ImageHelper.drawBitmap(originBitmap, mHue, mSaturation, mLum);
            }
            eyevalue = progress;
            foreground = ImageHelper.magnifyEyes(foreground, lefteyepoint, righteyepoint, (int) (((lefteyeright - lefteyeleft) / 2) * 3), (int) (((righteyeright - righteyeleft) / 2) * 3), eyevalue);
            preview.setImageBitmap(foreground);
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {

        }
    };

    private SeekBar.OnSeekBarChangeListener onSeekBarLightChangeListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Maps progress 0..255 to brightness: 0 gives 0.0, 127 gives 1.0, 255 gives about
            // 2.008.
            mLum = progress * 1.0f / MID_VALUE;//seekbar progress从0-255，mLum理论范围0-infinity

            foreground = ImageHelper.drawBitmap(originBitmap, mHue, mSaturation, mLum);
            // Each of these steps starts again from originBitmap and replaces foreground, so the
            // last step that applies decides the shown image.
            if (eyevalue > 0 && lefteyepoint != null && righteyepoint != null) {
                foreground = ImageHelper.magnifyEyes(originBitmap, lefteyepoint, righteyepoint, (int) (((lefteyeright - lefteyeleft) / 2) * 3), (int) (((righteyeright - righteyeleft) / 2) * 3), eyevalue);
            }
            if (facevalue > 0 && leftfacePoints != null && rightfacePoints != null) {
                foreground = ImageHelper.slimFace(originBitmap, rightfacePoints, leftfacePoints, facevalue);
            }
            preview.setImageBitmap(foreground);
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Stops the segmentation analyzer; an IOException on stop is only logged, and the URI and
        // background value are then reset.
        if (mImageAnalyzer != null) {
            try {
                mImageAnalyzer.stop();
            } catch (IOException e) {
                L.v("Stop analyzer failed: " + e.getMessage());
            }
        }
        imageUri = null;
        mResId = 0;

    }

    private int detectFace() {
        int faceCount = 0;
        // Without a detector the image counts as one face, so the caller's check passes.
        if (mFaceDetector == null) return 1;
        try {
            Mat image = new Mat();
            // The cascade works on a grey Mat converted from the RGBA copy of originBitmap.
            Utils.bitmapToMat(originBitmap, image);
            Mat frame = image.clone();
            Mat grayImage = new Mat();
            Imgproc.cvtColor(frame, grayImage, Imgproc.COLOR_RGBA2GRAY);
            MatOfRect faceLists = new MatOfRect();

            Rect[] rects = mFaceDetector.detectObjectImage(grayImage, faceLists);

            int maxArea = 0;
            for (Rect rect : rects) {
                Imgproc.rectangle(image, new org.opencv.core.Point(rect.x, rect.y), new org.opencv.core.Point(rect.x + rect.width, rect.y
                        + rect.height), new Scalar(255.0D, 0.0D, 0.0D), 3);
                faceCount++;
                // The largest area is tracked but not used after the loop; only faceCount is
                // returned.
                int faceArea = rect.width * rect.height;
                if (faceArea >= maxArea) {
                    maxArea = faceArea;
                }
            }
        } catch (Exception e) {
            // Any exception returns the count reached so far, usually 0, which the caller reports
            // as no face found.
            e.printStackTrace();
        }

        return faceCount;
    }

    /**
     * 人脸识别
     *
     * @param originBitmap
     */
    private void analyzerFace(Bitmap originBitmap) {
        // Runs asynchronously; the landmark fields change only in the success listener, so sliders
        // used before it finishes see the previous values or null.
        MLFrame frame = MLFrame.fromBitmap(originBitmap);
        Task<List<MLFace>> task = mFaceAnalyzer.asyncAnalyseFrame(frame);

        task.addOnSuccessListener(results -> {
            // No face found leaves all earlier landmark values in place.
            if (results.size() <= 0) {
                return;
            }
            // Only the first detected face is used; its contour points are split at size / 2, so
            // with 9 points the left list gets indices 0..3 and the right list 4..8.
            MLFaceShape faceShape = results.get(0).getFaceShape(1);
            if (leftfacePoints != null) {
                leftfacePoints.clear();
            }
            leftfacePoints = new ArrayList<>();
            for (int i = 0; i < faceShape.getPoints().size() / 2; i++) {
                leftfacePoints.add(faceShape.getPoints().get(i));
            }
            if (rightfacePoints != null) {
                rightfacePoints.clear();
            }
            rightfacePoints = new ArrayList<>();
            for (int i = faceShape.getPoints().size() / 2; i < faceShape.getPoints().size(); i++) {
                rightfacePoints.add(faceShape.getPoints().get(i));
            }
            MLFaceShape lefteye = results.get(0).getFaceShape(2);
            // The box starts at the first point and widens to the min and max x and y of all
            // points; e.g. x from 100 to 140 and y from 200 to 216 give the centre (120, 208),
            // truncated to int.
            lefteyeleft = lefteye.getPoints().get(0).getX();
            lefteyetop = lefteye.getPoints().get(0).getY();
            lefteyeright = lefteye.getPoints().get(0).getX();
            lefteyebottom = lefteye.getPoints().get(0).getY();
            for (int i = 0; i < lefteye.getPoints().size(); i++) {
                if (lefteye.getPoints().get(i).getX() < lefteyeleft) {
                    lefteyeleft = lefteye.getPoints().get(i).getX();
                }
                if (lefteye.getPoints().get(i).getX() > lefteyeright) {
                    lefteyeright = lefteye.getPoints().get(i).getX();
                }
                if (lefteye.getPoints().get(i).getY() < lefteyetop) {
                    lefteyetop = lefteye.getPoints().get(i).getY();
                }
                if (lefteye.getPoints().get(i).getY() > lefteyebottom) {
                    lefteyebottom = lefteye.getPoints().get(i).getY();
                }
            }
            lefteyepoint = new Point((int) ((lefteyeleft + lefteyeright) / 2), (int) ((lefteyetop + lefteyebottom) / 2));
            MLFaceShape righteye = results.get(0).getFaceShape(3);
            righteyeleft = righteye.getPoints().get(0).getX();
            righteyetop = righteye.getPoints().get(0).getY();
            righteyeright = righteye.getPoints().get(0).getX();
            righteyebottom = righteye.getPoints().get(0).getY();
            for (int i = 0; i < righteye.getPoints().size(); i++) {
                if (righteye.getPoints().get(i).getX() < righteyeleft) {
                    righteyeleft = righteye.getPoints().get(i).getX();
                }
                if (righteye.getPoints().get(i).getX() > righteyeright) {
                    righteyeright = righteye.getPoints().get(i).getX();
                }
                if (righteye.getPoints().get(i).getY() < righteyetop) {
                    righteyetop = righteye.getPoints().get(i).getY();
                }
                if (righteye.getPoints().get(i).getY() > righteyebottom) {
                    righteyebottom = righteye.getPoints().get(i).getY();
                }
            }
            righteyepoint = new Point((int) ((righteyeleft + righteyeright) / 2), (int) ((righteyetop + righteyebottom) / 2));
        });

        // Failures are ignored, so the landmarks keep their previous values.
        task.addOnFailureListener(e -> {
        });
    }

    private void initFaceAnalyzer() {
        // Slider ranges are set here: face 0..8, eye 0..4, light 0..255 with neutral at 127.
        mFaceAnalyzer = MLAnalyzerFactory.getInstance().getFaceAnalyzer();
        msb_face.setMax(MAX_FACE_LEVEL);
        msb_eye.setMax(MAX_EYE_LEVEL);
        msb_light.setMax(MAX_VALUE);
        msb_light.setProgress(MID_VALUE);

    }

    /**
     * A bitmap counts as chosen whenever it is not null; its contents are not checked.
     */
    private boolean isChosen(Bitmap bitmap) {
        return bitmap != null;
    }

}
