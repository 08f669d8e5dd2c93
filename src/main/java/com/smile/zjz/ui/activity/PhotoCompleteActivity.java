/*
 * Shows a finished ID photo passed in the launching Intent and saves it to the album at standard
 * or high resolution, or uploads it to the server. initView reads the PhotoSize under "info" and
 * the encoded image under "bitmap", decodes it and computes the high-definition size with
 * getHighPx. Every save path goes through save, which gets storage permission and calls save2 with
 * a type. Type 1 scales to the spec size, and any other value scales to mWidth by mHeight. Server
 * saves then upload the album file and register a PhotoDoc before posting an EventBus event.
 */
package com.smile.zjz.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.dravovo.mdroid.api.ApiCommonDb;
import com.dravovo.mdroid.tools.ApiDataCallback;
import com.dravovo.mdroid.tools.ImageUtils;
import com.dravovo.mdroid.tools.MToast;
import com.dravovo.mdroid.tools.Tools;
import com.dravovo.mdroid.ui.AdVideoDialogActivity;
import com.dravovo.mdroid.widget.XButton;
import com.smile.zjz.AppData;
import com.smile.zjz.R;
import com.smile.zjz.api.ApiPhotoDoc;
import com.smile.zjz.event.PhotoEvent;
import com.smile.zjz.popup.PopupMenuPhotoSave;
import com.umeng.analytics.MobclickAgent;
import com.lormelia.coreocr.idphoto.model.PhotoDoc;
import com.lormelia.coreocr.idphoto.model.PhotoSize;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.xutils.view.annotation.ViewInject;

public class PhotoCompleteActivity extends BaseActivity {

    @ViewInject(R.id.iv)
    private ImageView iv;
    @ViewInject(R.id.tv_size_name)
    private TextView tv_size_name;
    @ViewInject(R.id.tv_size_px)
    private TextView tv_size_px;
    @ViewInject(R.id.tv_size_high)
    private TextView tv_size_high;
    @ViewInject(R.id.btn_save_local)
    private XButton btn_save_local;
    @ViewInject(R.id.btn_save_server)
    private XButton btn_save_server;
    @ViewInject(R.id.btn_save1)
    private XButton btn_save1;
    @ViewInject(R.id.btn_save2)
    private XButton btn_save2;
    /**
     * Spec of the photo being saved; its width and height give the standard output size.
     */
    private PhotoSize mInfo = null;
    private Bitmap mBitmap = null;
    /**
     * True only when getHighPx finds a whole-number scale above 1, which makes the local save
     * button offer a choice of sizes.
     */
    private boolean hasHigh = false;
    /**
     * High-definition output size, filled in by getHighPx.
     */
    private int mWidth;
    private int mHeight;
    private PopupMenuPhotoSave mPopupMenuPhotoSave;
    private final String[] PERMISSIONS = new String[]{
            Manifest.permission.WRITE_EXTERNAL_STORAGE};

    @Override
    protected int getLayoutId() {
        return R.layout.activity_photo_complete;
    }

    @Override
    protected void initView() {
        setActionBarTitle("保存证件照");
        showLeftIcon();
        initEvent();
        // Any failure here, such as a missing extra, is caught and printed, leaving the later
        // labels unset.
        try {
            Intent intent = getIntent();
            mInfo = (PhotoSize) intent.getSerializableExtra("info");
            byte[] bytes = intent.getByteArrayExtra("bitmap");
            mBitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
            if (mBitmap != null) {
                iv.setImageBitmap(mBitmap);
            }
            // Must run before the size label below, which shows the computed mWidth and mHeight.
            getHighPx();
            tv_size_name.setText(mInfo.name);
            tv_size_px.setText(mInfo.ppiSize + " px | " + mInfo.printSize + "mm");
            tv_size_high.setText(mWidth + "x" + mHeight + " px");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void initEvent() {
        btn_save_local.setOnClickListener(v -> {
            // Without an HD size, the local save goes straight to the standard size.
            if (hasHigh) {//高清
                showPopupMenuPhotoSave(v);
            } else {
                save(1, false);
            }
        });

        //保存到服务器
        btn_save_server.setOnClickListener(v -> {
            // Server saves need a logged-in user; type 0 scales like high definition, since only 1
            // means standard.
            if (!AppData.isLogin()) {
                onLoginDialog();
            } else {
                save(0, true);
            }
        });

        btn_save1.setOnClickListener(v -> save(1, false));
        btn_save2.setOnClickListener(v -> save(2, false));
    }

    //保存照片
    private void save(int type, boolean postServer) {
        if (!XXPermissions.isGranted(this, PERMISSIONS)) {
            XXPermissions.with(this)
                    .permission(PERMISSIONS)
                    .request(new OnPermissionCallback() {
                        @Override
                        public void onGranted(List<String> permissions, boolean all) {
                            if (all) {
                                save2(type, postServer);
                            }
                        }

                        @Override
                        public void onDenied(List<String> permissions, boolean never) {
                        }
                    });
        } else {
            save2(type, postServer);
        }
    }

    private void save2(int type, boolean postServer) {
        if (mBitmap != null) {
            Bitmap newBm = null;
            if (type == 1) {
                int width = mInfo.getWidth();
                int height = mInfo.getHeight();
                newBm = Bitmap.createScaledBitmap(mBitmap, width, height, true);
            } else {
                newBm = Bitmap.createScaledBitmap(mBitmap, mWidth, mHeight, true);
            }
            // The album file is written on the calling thread before either branch, and the server
            // branch uploads that same file.
            String savePath = ImageUtils.saveToAlbum(this, newBm);
            // Type 1 counts as a standard save; 0 and 2 count as high-definition saves.
            UmengCount(type);
            if (!postServer) {//保存到相册
                showLoadingDialog();
                // The file is already saved at this point; the local branch only shows the loading
                // dialog for 500 ms before reporting success.
                new Handler().postDelayed(() -> {
                    closeLoadingDialog();
                    saveComplate(savePath);
                }, 500);
            } else {//保存到服务器
                saveToServer(savePath);
            }
        } else {
            MToast.showShort(mContext, R.string.no_pic_neededSave);
        }
    }

    //上传到服务器
    private void saveToServer(String savePath) {
        showLoadingDialog();
        // Two chained calls: the upload returns the remote file path, then a PhotoDoc with that
        // path, the spec name and the size is added; either failure closes the dialog and shows
        // the error.
        ApiCommonDb.uploadFile(mContext, savePath, new ApiDataCallback<String>() {
            @Override
            public void onSuccess(String filePath) {
                PhotoDoc doc = new PhotoDoc();
                doc.photoUrl = filePath;
                doc.photoName = mInfo.name;
                doc.setPhotoSize(mInfo);
                ApiPhotoDoc.add(mContext, doc, new ApiDataCallback<PhotoDoc>() {
                    @Override
                    public void onSuccess(PhotoDoc photoDoc) {
                        closeLoadingDialog();
                        // The created document is posted on the default EventBus with code 0
                        // before the success toast.
                        EventBus.getDefault().post(new PhotoEvent.PhotoDocEvent(0, photoDoc));
                        saveComplate(savePath);
                    }

                    @Override
                    public void onError(int code, String error) {
                        closeLoadingDialog();
                        MToast.showShort(mContext, "同步至云端失败:" + error);
                    }
                });
            }

            @Override
            public void onError(int code, String error) {
                closeLoadingDialog();
                MToast.showShort(mContext, "同步至云端失败:" + error);
            }
        });


    }

    private void saveComplate(String savePath) {
        MToast.showShort(mContext, "保存成功");
    }

    private void showPopupMenuPhotoSave(View v) {
        mPopupMenuPhotoSave = new PopupMenuPhotoSave(v);
        // The popup's data is the save type, which is passed on as a local save.
        mPopupMenuPhotoSave.setOnPopupWindowClickListener(data -> {
            save((Integer) data, false);
        });
        mPopupMenuPhotoSave.show();
    }

    private void getHighPx() {
        if (mInfo.getWidth() < 1080) {//1080p
            // The division is on ints, so the scale is a whole number: width 295 and height 413
            // give scale 3 and 885x1239, while width 600 gives scale 1, the same size and no HD
            // option.
            int scale = 1080 / mInfo.getWidth();
            mWidth = mInfo.getWidth() * scale;
            mHeight = mInfo.getHeight() * scale;
            if (scale > 1) {
                hasHigh = true;
            }
        } else {
            // A spec 1080 or wider is already high: its own size is the HD size.
            mWidth = mInfo.getWidth();
            mHeight = mInfo.getHeight();
        }
    }

    private void showAdDialog() {
        Tools.openActivity(mContext, AdVideoDialogActivity.class);
    }

    private void UmengCount(int type) {
        if (type == 1) {
            MobclickAgent.onEvent(mContext, "zjz_standard_count");
        } else {
            MobclickAgent.onEvent(mContext, "zjz_high_count");
        }
    }
}
