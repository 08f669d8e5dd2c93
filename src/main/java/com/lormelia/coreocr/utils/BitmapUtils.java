package com.lormelia.coreocr.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

/**
 * Loads pictures at the size a screen shows them, and frees them when it closes.
 */
public class BitmapUtils {

    /**
     * Decodes the picture at the uri's file path, scaled to fit inside width x height with its
     * proportions kept; null when the file is no picture.
     */
    public static Bitmap loadFromPath(Context context, Uri uri, int width, int height) {
        String path = uri.getPath();
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the picture's size and allocates no pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = 1;
        // Halves while the halved picture still covers the target, so the decode is never smaller
        // than asked. Example: 4000x3000 into 1000x700 gives a sample size of 4, a 1000x750
        // decode.
        while (options.outWidth / (options.inSampleSize * 2) >= width
                && options.outHeight / (options.inSampleSize * 2) >= height) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            return null;
        }
        // Fits inside the box: 1000x750 into 1000x700 gives 933x700. Math.max keeps a very thin
        // side from rounding down to 0.
        float scale = Math.min((float) width / bitmap.getWidth(), (float) height / bitmap.getHeight());
        return Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
    }

    /** Decodes a picture resource stretched to width x height (a background filling its area). */
    public static Bitmap loadFromPath(Context context, int resId, int width, int height) {
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), resId);
        if (bitmap == null) {
            return null;
        }
        // Stretches to exactly width x height; the proportions are not kept.
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

    /**
     * Skips null and already recycled bitmaps, so it is harmless to call twice on the same ones.
     */
    public static void recycleBitmap(Bitmap... bitmaps) {
        for (Bitmap bitmap : bitmaps) {
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
        }
    }
}
