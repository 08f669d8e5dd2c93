/*
 * Displays a finished ID photo passed in through the intent, saves it to the device album and can
 * also upload it and record it on the server. initView reads the "info" size spec and the "bitmap"
 * bytes, then getHighPx works out an enlarged pixel size into mWidth and mHeight and sets hasHigh.
 * The local button saves at the spec size, or when hasHigh is true opens a popup whose choice
 * becomes the save type. The server button requires login and always saves at the enlarged size.
 * save checks storage permission before save2 scales the image, writes it to the album and, for
 * uploads, passes the album path to saveToServer, which uploads the file, adds a PhotoDoc record
 * and posts a PhotoEvent.
 */
package com.smile.zjz.ui.activity;

import android.Manifest;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.dravovo.mdroid.api.ApiCommonDb;
import com.dravovo.mdroid.tools.ApiDataCallback;
import com.dravovo.mdroid.tools.ImageUtils;
import com.dravovo.mdroid.tools.MToast;
import com.dravovo.mdroid.widget.XButton;
import com.smile.zjz.AppData;
import com.smile.zjz.R;
import com.smile.zjz.api.ApiPhotoDoc;
import com.smile.zjz.event.PhotoEvent;
import com.smile.zjz.popup.PopupMenuPhotoSave;
import com.lormelia.coreocr.idphoto.model.PhotoDoc;
import com.lormelia.coreocr.idphoto.model.PhotoSize;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.xutils.view.annotation.ViewInject;

public class PhotoCompleteMarryActivity extends BaseActivity {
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

    @ViewInject(R.id.iv)
    private ImageView iv;


    /**
     * Enlarged output size from getHighPx, shown in tv_size_high and used by save2 for every type
     * other than 1.
     */
    private int mWidth;
    private int mHeight;

    private PhotoSize mInfo = null;
    private Bitmap mBitmap = null;
    private PopupMenuPhotoSave mPopupMenuPhotoSave;
    /**
     * Set only by getHighPx when the scale factor exceeds 1, and read by the local button to
     * decide whether to show the size popup.
     */
    private boolean hasHigh = false;

    /**
     * The one permission save checks before any write to the album.
     */
    private final String[] PERMISSIONS = new String[]{
        Manifest.permission.WRITE_EXTERNAL_STORAGE,
    };

    @Override
    protected void initView() {
        setActionBarTitle("保存证件照");
        showLeftIcon();
        initEvent();
        // Any failure stops the rest of the block, so later labels stay unset; a missing "bitmap"
        // extra, for example, makes bytes.length throw before the image or any label is set.
        try {
            mInfo = (PhotoSize) getIntent().getSerializableExtra("info");
            byte[] bytes = getIntent().getByteArrayExtra("bitmap");
            Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
            // If decoding fails, mBitmap stays null and save2 later shows the no-picture message
            // instead of saving.
            mBitmap = bitmap;
            if (bitmap != null) {
                iv.setImageBitmap(bitmap);
            }
            // Must run before the size label below, since it fills mWidth and mHeight.
            getHighPx();
            tv_size_name.setText(mInfo.name);
            tv_size_px.setText(mInfo.ppiSize + " px | " + mInfo.printSize + "mm");
            tv_size_high.setText(mWidth + "x" + mHeight + " px");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initEvent() {
        btn_save_local.setOnClickListener(view -> {
            if (hasHigh) {
                showPopupMenuPhotoSave(view);
            } else {
                // Type 1 means the spec's own size, the only choice when no larger size exists.
                save(1, false);
            }
        });

        btn_save_server.setOnClickListener(view -> {
            if (!AppData.isLogin()) {
                onLoginDialog();
                return;
            }
            // Uploads skip the popup and pass type 0, so the server copy is always mWidth x
            // mHeight.
            save(0, true);
        });
    }

    private void save(int type, boolean postServer) {
        if (XXPermissions.isGranted(this, PERMISSIONS)) {
            save2(type, postServer);
        } else {
            XXPermissions.with(this)
                .permission(PERMISSIONS)
                .request(new OnPermissionCallback() {
                    @Override
                    public void onGranted(List<String> permissions, boolean allGranted) {
                        // A partial grant does nothing, and onDenied is empty, so a refused
                        // request ends silently.
                        if (allGranted) {
                            save2(type, postServer);
                        }
                    }

                    @Override
                    public void onDenied(@NonNull List<String> permissions, boolean doNotAskAgain) {
                    }
                });
        }
    }

    private void save2(int type, boolean postServer) {
        if (mBitmap != null) {
            Bitmap scaled = null;
            // Type 1 scales to the spec's width and height; any other value scales to the enlarged
            // size.
            if (type == 1) {
                //原尺寸
                int width = mInfo.getWidth();
                int height = mInfo.getHeight();
                scaled = Bitmap.createScaledBitmap(mBitmap, width, height, true);
            } else {
                scaled = Bitmap.createScaledBitmap(mBitmap, mWidth, mHeight, true);
            }
            // The path saveToAlbum returns is the file that saveToServer uploads.
            String path = ImageUtils.saveToAlbum(this, scaled);
            if (postServer) {
                saveToServer(path);
            } else {
                MToast.showShort(mContext, "保存成功");
            }
        } else {
            MToast.showShort(mContext, R.string.no_pic_neededSave);
        }
    }

    private void saveToServer(String path) {
        // Two chained calls, the upload and then the record add, and the loading dialog is closed
        // on every success and error exit of both.
        showLoadingDialog();
        ApiCommonDb.uploadFile(mContext, path, new ApiDataCallback<String>() {
            @Override
            public void onSuccess(String download_url) {
                PhotoDoc doc = new PhotoDoc();
                doc.photoUrl = download_url;
                // The record takes its URL from the upload and its name and size from the spec
                // shown on this screen.
                doc.photoName = mInfo.name;
                doc.setPhotoSize(mInfo);
                ApiPhotoDoc.add(mContext, doc, new ApiDataCallback<PhotoDoc>() {
                    @Override
                    public void onSuccess(PhotoDoc photoDoc) {
                        closeLoadingDialog();
                        MToast.showShort(mContext, "保存成功");
                        // Posts a PhotoDocEvent built from 0 and the record the server returned,
                        // only after both calls succeed.
                        EventBus.getDefault().post(new PhotoEvent.PhotoDocEvent(0, photoDoc));
                    }

                    @Override
                    public void onError(int errno, String error) {
                        closeLoadingDialog();
                        MToast.showShort(mContext, "同步至云端失败:" + error);
                    }
                });

            }

            @Override
            public void onError(int errno, String error) {
                closeLoadingDialog();
                MToast.showShort(mContext, "同步至云端失败:" + error);
            }
        });
    }

    private void showPopupMenuPhotoSave(View clickView) {
        mPopupMenuPhotoSave = new PopupMenuPhotoSave(clickView);
        // The clicked object is cast to Integer and used as the save type, always for a local save
        // only.
        mPopupMenuPhotoSave.setOnPopupWindowClickListener(object -> save((Integer) object, false));
        mPopupMenuPhotoSave.show();
    }

    /**
     * Integer scale up to 1080 px wide, e.g. width 295 gives scale = 1080 / 295 = 3, so 885 px
     * wide. At 1080 or more the spec's own size is kept and hasHigh stays false; a width of 0
     * throws, which initView catches.
     */
    private void getHighPx() {
        int width = mInfo.getWidth();
        final int WIDTH = 1080;
        if (width < WIDTH) {
            int scale = WIDTH / width;
            mWidth = mInfo.getWidth() * scale;
            mHeight = mInfo.getHeight() * scale;
            // A factor of exactly 1 (width 541 to 1079) gives no larger image, so the size choice
            // is offered only when scale is above 1.
            if (scale > 1) {
                hasHigh = true;
            }
        } else {
            mWidth = width;
            mHeight = mInfo.getHeight();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_photo_complete;
    }
}
