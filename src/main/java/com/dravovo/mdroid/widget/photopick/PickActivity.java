/*
 * A screen that sets no layout of its own: it opens the image selector at once for a single
 * picture, without the camera, and returns as soon as one is tapped. On a pick it packs the file
 * paths into a CameraSdkParameterInfo, puts it under PickUtil.EXTRA_PARAMETER with RESULT_OK and
 * closes. On cancel it finishes without setting a result, so the caller receives RESULT_CANCELED.
 */
package com.dravovo.mdroid.widget.photopick;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.dravovo.mdroid.tools.GlideEngine;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.listener.OnResultCallbackListener;

import java.util.List;

/**
 * Opens the picture picker for one image and returns its path as a CameraSdkParameterInfo.
 */
public class PickActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())
                .loadImageEngine(GlideEngine.createGlideEngine())
                .maxSelectNum(1)
                .selectionMode(PictureConfig.SINGLE)
                .isCamera(false)
                .isSingleDirectReturn(true)
                .forResult(new OnResultCallbackListener<LocalMedia>() {
                    @Override
                    public void onResult(List<LocalMedia> result) {
                        CameraSdkParameterInfo info = new CameraSdkParameterInfo();
                        for (LocalMedia media : result) {
                            // Uses the real path when the selector provides one, and otherwise the
                            // selector's own path string.
                            info.getImage_list().add(media.getRealPath() != null ? media.getRealPath() : media.getPath());
                        }
                        setResult(RESULT_OK, new Intent().putExtra(PickUtil.EXTRA_PARAMETER, info));
                        finish();
                    }

                    @Override
                    public void onCancel() {
                        finish();
                    }
                });
    }
}
