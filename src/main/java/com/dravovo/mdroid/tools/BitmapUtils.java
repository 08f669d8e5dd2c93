package com.dravovo.mdroid.tools;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Bitmap loading and saving helpers.
 */
public class BitmapUtils {

    /** Decodes the image at path inside the app's assets. */
    public static Bitmap bitmapFromAssets(Context context, String path) throws IOException {
        try (InputStream in = context.getAssets().open(path)) {
            // decodeStream returns null, without throwing, for data it cannot decode.
            return BitmapFactory.decodeStream(in);
        }
    }

    /** Saves as PNG in the app's cache folder; returns the file's path, or "" when it could not be written. */
    public static String saveAsBitmapToCache(Context context, Bitmap bitmap) {
        // The system may clear the cache folder, so the returned path may not last.
        File file = new File(context.getCacheDir(), StringUtils.createFileName() + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument has no effect here.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
        return file.getAbsolutePath();
    }
}
