/*
 * Resizes a picked image to a width and height typed by the user and saves the result to the
 * album. pickImage stores the file's real path in mPath and shows the image as the layout
 * background. The save button checks write permission, then create parses and checks the two sizes
 * and the path. create2 decodes, scales and saves on a worker thread before opening the share
 * screen. mBitmap, mWidth and mHeight are static, so their last values are shared by every
 * instance of this activity.
 */
package com.lormelia.coreocr.tools;

import android.Manifest;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.listener.OnResultCallbackListener;
import com.dravovo.mdroid.tools.ImageUtils;
import com.dravovo.mdroid.tools.MToast;
import com.dravovo.mdroid.widget.XButton;
import com.lormelia.coreocr.R;
import com.lormelia.coreocr.ui.BaseActivity;

import java.util.List;

/**
 * 图片尺寸修改
 */
public class PhotoSizeActivity extends BaseActivity {

    private LinearLayout mImgLayout;
    private ImageView mImageView;
    private XButton btn_photo;
    private EditText et_width, et_height;
    /**
     * Last scaled result, or null when the picked file failed to decode.
     */
    public static Bitmap mBitmap;
    public static int mWidth, mHeight;
    /**
     * Empty means no image has been picked; create checks this before resizing.
     */
    private String mPath = "";

    private final String[] PERMISSIONS = new String[]{
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };


    @Override
    protected int getLayoutId() {
        return R.layout.activity_tools_size;
    }

    @Override
    protected void initView() {
        setActionBarTitle("图片尺寸修改");
        showLeftIcon();
        mImgLayout = getViewById(R.id.mImgLayout);
        mImageView = getViewById(R.id.mImageView);
        et_width = getViewById(R.id.et_width);
        et_height = getViewById(R.id.et_height);
        btn_photo = getViewById(R.id.btn_photo);
        initEvent();
    }

    private void initEvent() {
        // Tapping the image area or the button both open the picker.
        mImgLayout.setOnClickListener(v -> pickImage());
        btn_photo.setOnClickListener(v -> pickImage());
        showRightButton("保存", v -> save());

    }

    private void create() {
        // Text that is not a number counts as 0 and so fails the check below.
        try {
            mWidth = Integer.parseInt(et_width.getText().toString());
        } catch (Exception e) {
            e.printStackTrace();
            mWidth = 0;
        }
        try {
            mHeight = Integer.parseInt(et_height.getText().toString());
        } catch (Exception e) {
            e.printStackTrace();
            mHeight = 0;
        }
        // Each value must be at least 10: 10 x 10 passes, while 9 x 500 fails on the width.
        if (mWidth < 10 || mHeight < 10) {
            MToast.showShort(mContext, "请输入大于10的像素值");
            return;
        }

        // The path is checked only after the sizes, so a missing image is reported only once both
        // sizes are valid.
        if (mPath.equals("")) {
            MToast.showShort(mContext, "请导入图片");
            return;
        }
        create2();
    }

    private void create2() {
        showLoadingDialog();
        new Thread(
                () -> {
                    // Decodes the full file and then scales to exactly the typed size, e.g.
                    // 4000x3000 to 300x400, so aspect ratio is not kept. A file that does not
                    // decode saves nothing and reports the error.
                    Bitmap source = BitmapFactory.decodeFile(mPath);
                    mBitmap = source == null ? null : Bitmap.createScaledBitmap(source, mWidth, mHeight, true);
                    String path = mBitmap == null ? "" : ImageUtils.saveToAlbum(mContext, mBitmap);
                    try {
                        // Waits 500 ms after saving before posting the outcome to the UI thread.
                        Thread.sleep(500);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    runOnUiThread(() -> {
                                // The dialog is closed first, so it closes on both the error and
                                // the success path.
                                closeLoadingDialog();
                                if (path == null || path.equals("")) {
                                    MToast.showShort(mContext, "保存出错");
                                    return;
                                }
                                openShareAty(path);
                            }
                    );
                }

        ).start();
    }

    private void pickImage() {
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
                .compressQuality(90)
                .cutOutQuality(90)
                .freeStyleCropEnabled(true)
                .forResult(new OnResultCallbackListener<LocalMedia>() {
                    @Override
                    public void onResult(List<LocalMedia> result) {
                        if (result != null && result.size() > 0) {
                            LocalMedia localMedia = result.get(0);
                            // Neither crop nor compression is enabled, so the file at the real
                            // path is used as it is.
                            mPath = localMedia.getRealPath();
                            mImageView.setVisibility(View.GONE);
                            // Decoded only for the preview; create2 decodes the file again from
                            // mPath.
                            Bitmap bitmap = BitmapFactory.decodeFile(mPath);
                            BitmapDrawable drawable = new BitmapDrawable(bitmap);
                            // The image is shown as mImgLayout's background, stretched to the
                            // layout, and the placeholder mImageView is hidden.
                            mImgLayout.setBackground(drawable);
                        }
                    }

                    @Override
                    public void onCancel() {

                    }
                });

    }

    private void save() {
        // create runs only after every requested permission is granted; a denial leaves the screen
        // as it was.
        if (!XXPermissions.isGranted(this, PERMISSIONS)) {
            XXPermissions.with(this)
                    .permission(PERMISSIONS)
                    .request(new OnPermissionCallback() {

                        @Override
                        public void onGranted(List<String> permissions, boolean all) {
                            if (all)
                                create();
                        }

                        @Override
                        public void onDenied(List<String> permissions, boolean never) {

                        }

                    });
        } else
            create();
    }


}
