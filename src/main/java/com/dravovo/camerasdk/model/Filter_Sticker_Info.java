package com.dravovo.camerasdk.model;

import android.graphics.Bitmap;

/**
 * One sticker in the sticker picker.
 */
public class Filter_Sticker_Info {

    /**
     * This is null until setBitmap is called.
     */
    private Bitmap bitmap;

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}
