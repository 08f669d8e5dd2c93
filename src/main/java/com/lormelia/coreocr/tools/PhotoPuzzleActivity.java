/*
 * Lets the user select up to nine photos, hands them to the library's puzzle editor, and shows the
 * image it produces. pickImage opens the album with its puzzle menu on, and the selection goes
 * straight to startPuzzleWithPhotos. The puzzle result path goes to create, which stores it in
 * mPath and waits a second on a worker thread. create then swaps the placeholder for the
 * PhotoView, loads the image and notifies the media store. The share button reads mPath, so it
 * refuses to share until a puzzle has finished.
 */
package com.lormelia.coreocr.tools;

import android.os.Environment;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.huantansheng.easyphotos.EasyPhotos;
import com.huantansheng.easyphotos.callback.PuzzleCallback;
import com.huantansheng.easyphotos.callback.SelectCallback;
import com.huantansheng.easyphotos.models.album.entity.Photo;
import com.dravovo.mdroid.tools.AppUtils;
import com.dravovo.mdroid.tools.MToast;
import com.dravovo.mdroid.widget.XButton;
import com.lormelia.coreocr.R;
import com.lormelia.coreocr.ui.BaseActivity;

import java.util.ArrayList;

import uk.co.senab.photoview.PhotoView;

/**
 * 拼图
 */
public class PhotoPuzzleActivity extends BaseActivity {

    private PhotoView mImageView;
    private XButton btn_photo;
    private ImageView iv_photo;
    /**
     * Empty until create runs; the share button treats null or empty as "nothing to share".
     */
    private String mPath = "";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_tools_puzzle;
    }

    @Override
    protected void initView() {
        setActionBarTitle("拼图");
        showLeftIcon();
        mImageView = getViewById(R.id.mImageView);
        btn_photo = getViewById(R.id.btn_photo);
        iv_photo = getViewById(R.id.iv_photo);
        showRightButton("分享", v -> {
            if (mPath == null || mPath.equals("")) {
                MToast.showShort(mContext, "当前没有可用于分享的图片");
                return;
            }
            openShareAty(mPath);
        });
        initEvent();
    }

    private void initEvent() {
        btn_photo.setOnClickListener(v -> pickImage());
        // The button and the placeholder image both open the album.
        iv_photo.setOnClickListener(v -> pickImage());
    }

    private void pickImage() {
        EasyPhotos.createAlbum(this, true, true, GlideEngine.getInstance())
                .setCount(9)
                .setPuzzleMenu(true)
                .setFileProviderAuthority(AppUtils.getAppPackageName(mContext) + ".fileprovider")
                .start(new SelectCallback() {
                    @Override
                    public void onResult(ArrayList<Photo> photos, boolean isOriginal) {
                        // Cancelling the album or the puzzle editor leaves the screen and mPath
                        // unchanged.
                        EasyPhotos.startPuzzleWithPhotos(PhotoPuzzleActivity.this, photos, Environment.getExternalStorageDirectory().getAbsolutePath(), "AlbumBuilder", false, GlideEngine.getInstance(), new PuzzleCallback() {
                            @Override
                            public void onResult(Photo resultPhoto) {
                                create(resultPhoto.path);
                            }

                            @Override
                            public void onCancel() {

                            }
                        });
                    }

                    @Override
                    public void onCancel() {

                    }
                });

    }

    private void create(String path) {
        showLoadingDialog();
        // mPath is set before the delay, so sharing is possible even before the image is shown.
        mPath = path;
        new Thread(
                () -> {
                    try {
                        // Waits one second on the worker thread. The view updates are then posted
                        // with runOnUiThread because views may only be touched on the main thread.
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    runOnUiThread(() -> {
                                iv_photo.setVisibility(View.GONE);
                                mImageView.setVisibility(View.VISIBLE);
                                Glide.with(mContext).asBitmap().load(mPath).into(mImageView);
                                // Tells the media store about the new file so it appears in
                                // galleries.
                                EasyPhotos.notifyMedia(mContext, mPath);
                                closeLoadingDialog();
                                MToast.showShort(mContext, "拼图完成");
                            }
                    );
                }

        ).start();
    }

}
