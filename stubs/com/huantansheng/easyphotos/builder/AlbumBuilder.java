// Small replacement for EasyPhotos' AlbumBuilder (com.huantansheng.easyphotos): the album is the
// picture picker (PictureSelector) choosing up to count photos.
package com.huantansheng.easyphotos.builder;

import android.app.Activity;
import android.content.Intent;

import com.huantansheng.easyphotos.callback.SelectCallback;
import com.huantansheng.easyphotos.engine.ImageEngine;
import com.huantansheng.easyphotos.models.album.entity.Photo;
import com.huantansheng.easyphotos.ui.EasyPhotosActivity;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.listener.OnResultCallbackListener;

import java.util.ArrayList;
import java.util.List;

public class AlbumBuilder {
    private final Activity activity;
    private final boolean camera;
    private final ImageEngine engine;
    private int count = 1;

    public AlbumBuilder(Activity activity, boolean camera, ImageEngine engine) {
        this.activity = activity;
        this.camera = camera;
        this.engine = engine;
    }

    public AlbumBuilder setCount(int count) {
        this.count = count;
        return this;
    }

    /** The picker has no puzzle menu of its own; the caller starts the puzzle. */
    public AlbumBuilder setPuzzleMenu(boolean puzzleMenu) {
        return this;
    }

    /** The picker's camera uses its own file provider. */
    public AlbumBuilder setFileProviderAuthority(String authority) {
        return this;
    }

    /** Opens the album in its own screen, which answers the activity's onActivityResult (EasyPhotos.RESULT_PHOTOS). */
    public void start(int requestCode) {
        EasyPhotosActivity.engine = engine;
        activity.startActivityForResult(new Intent(activity, EasyPhotosActivity.class)
                .putExtra("camera", camera).putExtra("count", count), requestCode);
    }

    public void start(SelectCallback callback) {
        PictureSelector.create(activity)
                .openGallery(PictureMimeType.ofImage())
                .loadImageEngine(engine)
                .maxSelectNum(count)
                .selectionMode(count > 1 ? PictureConfig.MULTIPLE : PictureConfig.SINGLE)
                .isCamera(camera)
                .forResult(new OnResultCallbackListener<LocalMedia>() {
                    @Override
                    public void onResult(List<LocalMedia> result) {
                        ArrayList<Photo> photos = new ArrayList<>();
                        for (LocalMedia media : result) {
                            photos.add(new Photo(media.getRealPath() != null ? media.getRealPath() : media.getPath()));
                        }
                        callback.onResult(photos, true);
                    }

                    @Override
                    public void onCancel() {
                        callback.onCancel();
                    }
                });
    }
}
