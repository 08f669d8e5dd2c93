// Small replacement for EasyPhotos' PuzzleCallback (com.huantansheng.easyphotos): the puzzle's answer.
package com.huantansheng.easyphotos.callback;

import com.huantansheng.easyphotos.models.album.entity.Photo;

public abstract class PuzzleCallback {
    public abstract void onResult(Photo photo);

    public abstract void onCancel();
}
