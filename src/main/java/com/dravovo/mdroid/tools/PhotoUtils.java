package com.dravovo.mdroid.tools;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;

import java.util.ArrayList;
import java.util.List;

/**
 * Photo helpers.
 */
public class PhotoUtils {

    /**
     * Stitches the images one under another into one long image as wide as the first (each scaled
     * to that width), saves it to the album and returns its path ("" when it could not be saved).
     */
    public static String MutilImageCompose(Context context, List<String> paths) {
        List<Bitmap> bitmaps = new ArrayList<>();
        for (String path : paths) {
            bitmaps.add(BitmapFactory.decodeFile(path));
        }
        // The first image fixes the width; paths must hold at least one readable image.
        int width = bitmaps.get(0).getWidth();
        int height = 0;
        for (Bitmap bitmap : bitmaps) {
            // Each image keeps its aspect ratio at that width: 500x1000 at width 1000 takes 2000
            // px.
            height += bitmap.getHeight() * width / bitmap.getWidth();
        }
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        int top = 0;
        for (Bitmap bitmap : bitmaps) {
            int h = bitmap.getHeight() * width / bitmap.getWidth();
            canvas.drawBitmap(bitmap, null, new Rect(0, top, width, top + h), null);
            top += h;
            // Each source is recycled once drawn, so none of the decoded bitmaps is usable
            // afterwards.
            bitmap.recycle();
        }
        return ImageUtils.saveToAlbum(context, result);
    }
}
