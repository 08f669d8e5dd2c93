/*
 * Builds the ID photo from an image and a size preset, both read from the intent. initData sizes
 * the preview frame from the preset and loads the image after a one-second delay. The image then
 * goes to the ML Kit body segmentation analyzer. When segmentation succeeds, the cut-out
 * foreground is drawn over the background resource held in mResId. The background tab sets mResId
 * and redraws, and the dress tab places a bitmap in mGestureImage over the photo. Flip mirrors the
 * foreground. Save captures mFrameLayout as JPEG bytes and sends them with the preset to
 * ZjzCompleteActivity. foreground stays null until segmentation succeeds, and next, flip and
 * changeBackground check it first.
 */
package com.lormelia.coreocr.idphoto;

import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Pair;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.mlsdk.MLAnalyzerFactory;
import com.huawei.hms.mlsdk.common.MLFrame;
import com.huawei.hms.mlsdk.imgseg.MLImageSegmentation;
import com.huawei.hms.mlsdk.imgseg.MLImageSegmentationAnalyzer;
import com.huawei.hms.mlsdk.imgseg.MLImageSegmentationSetting;
import com.dravovo.mdroid.tools.L;
import com.dravovo.mdroid.tools.MToast;
import com.dravovo.mdroid.tools.Tools;
import com.dravovo.mdroid.ui.MBaseActivity;
import com.lormelia.coreocr.R;
import com.lormelia.coreocr.ZjzConstants;
import com.lormelia.coreocr.idphoto.model.PhotoSize;
import com.lormelia.coreocr.utils.BitmapUtils;
import com.lormelia.coreocr.views.GestureImage;
import com.lormelia.coreocr.widget.BackgroundView;
import com.lormelia.coreocr.widget.DressView;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * 生成证件照页面
 */
public class ZjzMakeActivity extends MBaseActivity{
    //截图用到的view
    private FrameLayout mFrameLayout;
    //换底、效果图
    private ImageView preview;
    /**证件照尺寸信息*/
    private PhotoSize mInfo=null;
    //更换背景和换装TAB
    private TextView tv_bg,tv_hz;
    //镜像翻转
    private TextView tv_flip;
    //更换背景和换装
    private BackgroundView mBackgroundView;
    /**
     * Receives the dress bitmap chosen in mDressView, shown above the preview inside the captured
     * frame.
     */
    private DressView mDressView;
    private GestureImage mGestureImage;
    //更换背景和换装设计视图
    private LinearLayout layout_bg,layout_dress;
    /**
     * Index order matters: 0 is the background tab and 1 the dress tab, matching the cases in
     * changeTabsTheme and the listeners in initEvent.
     */
    private TextView[] mTabs;
    //当前TAB,默认是更换背景
    private int currentTabIndex=0;
    //选中和未选中的颜色
    private int mSelectColor = Color.parseColor("#13a5f7");
    private int mNormalColor = Color.parseColor("#555555");
    /**
     * 背景资源，用于更换背景
     */
    private int mResId=0;
    /**
     * Read once in initView; getMaxWidthOfImage, getMaxHeightOfImage and getTargetSize all branch
     * on it.
     */
    boolean isLandScape;
    /**
     * 传递的输入图片路径
     */
    private Uri imageUri;
    /**
     * 分割输入图片
     */
    private MLImageSegmentationAnalyzer mImageAnalyzer;

    /**
     * 最大显示宽度
     */
    private Integer maxWidthOfImage;
    /**
     * 最大显示高度
     */
    private Integer maxHeightOfImage;
    /**
     * 原始图像
     */
    private Bitmap originBitmap;
    /**
     * 预览背景
     */
    private Bitmap backgroundBitmap;
    /**
     * 前景图像
     */
    private Bitmap foreground;
    /**
     * 翻转后的前景
     */
    private Bitmap flipBmp=null;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_zjz_make;
    }

    @Override
    protected void initView() {
        setActionBarTitle("制作");
        showLeftIcon();
        // The title-bar save button calls next, which only proceeds once a foreground exists.
        showRightButton("保存",view->next());

        mFrameLayout=getViewById(R.id.mFrameLayout);
        preview=getViewById(R.id.previewPane);
        mGestureImage=getViewById(R.id.mGestureImage);

        tv_bg=getViewById(R.id.tv_bg);
        tv_hz=getViewById(R.id.tv_hz);
        tv_flip=getViewById(R.id.tv_flip);

        mBackgroundView=getViewById(R.id.mBackgroundView);
        mDressView=getViewById(R.id.mDressView);

        layout_bg=getViewById(R.id.layout_bg);
        layout_dress=getViewById(R.id.layout_dress);

        isLandScape = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;

        mTabs = new TextView[2];
        mTabs[0]=tv_bg;
        mTabs[1]=tv_hz;
        // Runs before initEvent and initData so the background panel is the visible one on first
        // show.
        changeTabsTheme(0);
        initEvent();
        // Comes last because initPannel, called from initData, sets layout params on mFrameLayout,
        // which must already be bound.
        initData();
    }
    private void initEvent(){
        tv_bg.setOnClickListener(view -> changeTabsTheme(0));
        tv_hz.setOnClickListener(view -> changeTabsTheme(1));
        tv_flip.setOnClickListener(view -> flip());

        // A null object clears the overlay; any other object is cast to Bitmap, so the dress view
        // must pass a Bitmap or null.
        mDressView.setOnViewClickListener((position, object) -> {
            if (object!=null){
                mGestureImage.setImageBitmap((Bitmap) object);
            }else {
                mGestureImage.setImageDrawable(null);
            }
        });

        mBackgroundView.setOnViewClickListener((position, object) -> {
            // The object is unboxed to int, so the background view must pass a non-null Integer.
            mResId= (int) object;
            // Redraws at once; before segmentation succeeds foreground is null and
            // changeBackground only shows a toast.
            changeBackground();
        });
    }
    /**
     * 更换TAB样式
     */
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
        // Only 0 and 1 are handled; any other index leaves both tabs unselected and the panels
        // unchanged.
        switch (currentTabIndex){
            case 0:
                layout_bg.setVisibility(View.VISIBLE);
                layout_dress.setVisibility(View.GONE);
                break;
            case 1:
                layout_bg.setVisibility(View.GONE);
                layout_dress.setVisibility(View.VISIBLE);
                break;
        }
    }

    private void initData(){
        // Default background, later passed to BitmapUtils.loadFromPath as the background source,
        // so a fresh screen already has a non-zero mResId.
        mResId=ZjzConstants.bgBasicList().get(0).getColor();
        // Both extras are required; without them mInfo and imageUri stay null, the frame keeps its
        // layout size and loadOriginImage returns early.
        if (getIntent().hasExtra("path")&&getIntent().hasExtra("info")){
            String path=getIntent().getStringExtra("path");
            mInfo= (PhotoSize) getIntent().getSerializableExtra("info");
            imageUri=Uri.parse(path);
            setActionBarTitle(mInfo.name);
            initPannel();
        }
        showLoadingDialog();
        // The one-second delay normally lets layout finish first, since getTargetSize reads the
        // preview parent's size, which is 0 before layout. The dialog closes when loading returns,
        // while segmentation is still running asynchronously.
        new Handler().postDelayed(() -> {
            loadOriginImage();
            closeLoadingDialog();
        }, 1000);
    }

    private void initPannel(){
        //照片展示尺寸
        int panelHeight= (int) getResources().getDimension(R.dimen.photo_mark_height);
        // Layout params are derived from the fixed panel height and the preset in mInfo, so the
        // frame takes that preset's shape.
        LinearLayout.LayoutParams layoutParams=ZjzUtils.getPanelLayoutParams(panelHeight,mInfo);
        mFrameLayout.setLayoutParams(layoutParams);
    }

    private void next(){
        if (foreground!=null){
            //准备进入下一个页面
            mFrameLayout.setDrawingCacheEnabled(true);
            Bitmap bitmap = mFrameLayout.getDrawingCache();
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
            byte[] bytes = baos.toByteArray();
            mFrameLayout.setDrawingCacheEnabled(false);

            Bundle bundle=new Bundle();
            bundle.putByteArray("bitmap",bytes);
            bundle.putSerializable("info",mInfo);
            Tools.openActivity(mContext,ZjzCompleteActivity.class,bundle);
        }else {
            MToast.showShort(mContext,"生成证件照失败");
        }
    }

    /**
     * The first call mirrors foreground into flipBmp, and later calls mirror flipBmp again. Since
     * foreground is then copied from flipBmp, repeated taps toggle between the mirrored and the
     * unmirrored orientation.
     */
    private void flip(){
        //尚未分割出前景时无法翻转
        if (foreground==null){
            return;
        }
        Matrix matrix = new Matrix();
        // A scale of -1 on x with 1 on y mirrors left to right without flipping vertically.
        matrix.preScale(-1f,1f);
        if (flipBmp==null){
            flipBmp = Bitmap.createBitmap(foreground, 0, 0, foreground.getWidth(), foreground.getHeight(),matrix, true);
        }else {
            flipBmp= Bitmap.createBitmap(flipBmp, 0, 0, flipBmp.getWidth(), flipBmp.getHeight(),matrix, true);
        }
        originBitmap = flipBmp.copy(flipBmp.getConfig(), false);
        foreground = flipBmp.copy(flipBmp.getConfig(), false);
        // Only the image is swapped; the background drawable set by changeBackground stays behind
        // it.
        preview.setImageBitmap(foreground);
    }

    /**
     * 加载原始图片
     */
    private void loadOriginImage(){
        if (imageUri == null) {
            return;
        }
        Pair<Integer, Integer> targetedSize = getTargetSize();
        int targetWidth = targetedSize.first;
        int maxHeight = targetedSize.second;
        originBitmap = BitmapUtils.loadFromPath(this, imageUri, targetWidth, maxHeight);
        // Runs on the main thread after the image is decoded; segmentation results arrive later
        // through callbacks.
        createImageTransactor();
    }

    /**
     * 获取预览最合适大小
     */
    private Pair<Integer, Integer> getTargetSize() {
        Integer targetWidth = getMaxWidthOfImage();
        Integer targetHeight = getMaxHeightOfImage();
        // Together with the getters this undoes the landscape swap, so the pair is always parent
        // width by parent height. For example, a 1080x600 parent in landscape caches width 600 and
        // height 1080, then returns (1080, 600).
        int maxWidth = isLandScape ? targetHeight : targetWidth;
        int maxHeight = isLandScape ? targetWidth : targetHeight;
        return new Pair<>(maxWidth, maxHeight);
    }

    private Integer getMaxWidthOfImage() {
        // The first value read is kept for the activity's lifetime, including a 0 read before
        // layout.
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

    /**
     * Builds an exact body segmentation analyzer and runs it on the original bitmap
     * asynchronously. The callbacks arrive later, so foreground stays null until success.
     */
    private void createImageTransactor() {
        MLImageSegmentationSetting setting = new MLImageSegmentationSetting.Factory()
                .setAnalyzerType(MLImageSegmentationSetting.BODY_SEG)
                .setExact(true)
                .create();
        // Kept in a field so onDestroy can stop it; each call replaces the previous analyzer.
        this.mImageAnalyzer = MLAnalyzerFactory.getInstance().getImageSegmentationAnalyzer(setting);
        // A null originBitmap means the image could not be loaded, yet the same background-colour
        // toast is shown.
        if (isChosen(originBitmap)) {
            MLFrame mlFrame = new MLFrame.Creator().setBitmap(originBitmap).create();
            Task<MLImageSegmentation> task = mImageAnalyzer.asyncAnalyseFrame(mlFrame);
            task.addOnSuccessListener(mlImageSegmentation -> {
                // Transacting logic for segment success.
                //识别成功
                if (mlImageSegmentation != null) {
                    foreground = mlImageSegmentation.getForeground();
                    // originBitmap is overwritten with a copy of the cut-out, so the unsegmented
                    // pixels are no longer held.
                    originBitmap=foreground.copy(foreground.getConfig(), false);
                    preview.setImageBitmap(foreground);
                    // Composites the new foreground onto the current background straight away.
                    changeBackground();
                } else {
                    // A null result is treated the same as a failed task.
                    displayFailure();
                }
            }).addOnFailureListener(e -> {
                // Transacting logic for segment failure.
                displayFailure();
            });
        } else {
            Toast.makeText(getApplicationContext(), "请选择一种背景色!", Toast.LENGTH_SHORT).show();
        }
    }

    private void displayFailure() {
        Toast.makeText(getApplicationContext(), "识别失败!", Toast.LENGTH_SHORT).show();
    }

    /**
     * 更换背景
     */
    private void changeBackground() {
        // 0 means no background is chosen; onDestroy also resets it to 0.
        if (mResId==0) {
            Toast.makeText(getApplicationContext(), "请选择一种背景色!", Toast.LENGTH_SHORT).show();
            return;
        }
        Pair<Integer, Integer> targetedSize = getTargetSize();
        int targetWidth = targetedSize.first;
        int maxHeight = targetedSize.second;
        // The background is reloaded at the preview's target size on every change.
        backgroundBitmap = BitmapUtils.loadFromPath(this, mResId, targetWidth, maxHeight);
        if (!(isChosen(foreground) && isChosen(backgroundBitmap))) {
            Toast.makeText(getApplicationContext(), "请选择一种背景色!", Toast.LENGTH_SHORT).show();
            return;
        }
        // Transparent areas of the segmented foreground let this background drawable show through
        // behind the image.
        BitmapDrawable drawable = new BitmapDrawable(backgroundBitmap);
        preview.setDrawingCacheEnabled(true);
        preview.setBackground(drawable);
        preview.setImageBitmap(foreground);
        preview.setDrawingCacheEnabled(false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // stop can throw IOException, which is only logged so destruction continues.
        if (mImageAnalyzer != null) {
            try {
                mImageAnalyzer.stop();
            } catch (IOException e) {
                L.v("Stop analyzer failed: " + e.getMessage());
            }
        }
        imageUri=null;
        mResId=0;
    }

    /**
     * Only a non-null check, used for the source image, the foreground and the background alike.
     */
    private boolean isChosen(Bitmap bitmap) {
        return bitmap != null;
    }
}
