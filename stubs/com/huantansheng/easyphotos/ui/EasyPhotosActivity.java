// Small replacement for EasyPhotos' album screen (com.huantansheng.easyphotos): it opens the album
// (the picture picker) and hands the picked photos back to its caller under EasyPhotos.RESULT_PHOTOS.
package com.huantansheng.easyphotos.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.huantansheng.easyphotos.EasyPhotos;
import com.huantansheng.easyphotos.callback.SelectCallback;
import com.huantansheng.easyphotos.engine.ImageEngine;
import com.huantansheng.easyphotos.models.album.entity.Photo;

import java.util.ArrayList;

public class EasyPhotosActivity extends Activity {

    /** The image engine of the album being opened (an engine does not travel in an Intent). */
    public static ImageEngine engine;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EasyPhotos.createAlbum(this, getIntent().getBooleanExtra("camera", false), true, engine)
                .setCount(getIntent().getIntExtra("count", 1))
                .start(new SelectCallback() {
                    @Override
                    public void onResult(ArrayList<Photo> photos, boolean isOriginal) {
                        setResult(RESULT_OK, new Intent().putParcelableArrayListExtra(EasyPhotos.RESULT_PHOTOS, photos));
                        finish();
                    }

                    @Override
                    public void onCancel() {
                        finish();
                    }
                });
    }
}
