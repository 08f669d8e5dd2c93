/*
 * Shows one photo chosen from an album picker in a zoomable PhotoView. initView wires the button
 * and also opens the picker 100 ms after setup. onActivityResult then loads the chosen photo's
 * path into the view with Glide and keeps it in mPhoto.
 */
package com.lormelia.coreocr.tools;

import android.content.Intent;
import android.os.Handler;

import com.bumptech.glide.Glide;
import com.huantansheng.easyphotos.EasyPhotos;
import com.huantansheng.easyphotos.models.album.entity.Photo;
import com.dravovo.mdroid.tools.AppUtils;
import com.dravovo.mdroid.widget.XButton;
import com.lormelia.coreocr.R;
import com.lormelia.coreocr.ui.BaseActivity;

import java.util.ArrayList;

import uk.co.senab.photoview.PhotoView;

public class PhotoMattingActivity extends BaseActivity {

    private PhotoView mImageView;
    private XButton btn_photo;
    private Photo mPhoto = null;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_tools_matting;
    }

    @Override
    protected void initView() {
        setActionBarTitle("抠图");
        showLeftIcon();
        mImageView = getViewById(R.id.mImageView);
        btn_photo = getViewById(R.id.btn_photo);
        initEvent();
        // The first picker is opened through a Handler after 100 ms rather than directly inside
        // initView.
        new Handler().postDelayed(() -> pickImage(), 100);
    }

    private void initEvent() {
        btn_photo.setOnClickListener(v -> pickImage());
    }

    private void pickImage() {
        // One photo; the album answers in onActivityResult.
        EasyPhotos.createAlbum(this, true, true, GlideEngine.getInstance())
                .setCount(1)
                .setFileProviderAuthority(AppUtils.getAppPackageName(mContext) + ".fileprovider")
                .start(101);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The album is all this screen starts for a result.
        if (resultCode == RESULT_OK && data != null) {
            ArrayList<Photo> photos = data.getParcelableArrayListExtra(EasyPhotos.RESULT_PHOTOS);
            // Only the first returned photo is used.
            mPhoto = photos.get(0);
            Glide.with(mContext).load(mPhoto.path).into(mImageView);
        }
    }
}
