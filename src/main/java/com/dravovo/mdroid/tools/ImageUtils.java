package com.dravovo.mdroid.tools;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Saves pictures to the album (the public Pictures folder), where the gallery finds them.
 */
public class ImageUtils {

    /** Saves as JPEG; returns the file's path, or "" when it could not be written. */
    public static String saveToAlbum(Context context, Bitmap bitmap) {
        return saveToAlbum(context, bitmap, "jpg");
    }

    /** Saves as PNG when ext is "png", else as JPEG. */
    public static String saveToAlbum(Context context, Bitmap bitmap, String ext) {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        // The folder is created if it is missing, and "" is returned when it cannot be.
        if (!dir.exists() && !dir.mkdirs()) {
            return "";
        }
        // Any other ext, null included, gives JPEG.
        boolean png = "png".equalsIgnoreCase(ext);
        File file = new File(dir, StringUtils.createFileName() + (png ? ".png" : ".jpg"));
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Quality 100 is the best JPEG setting; PNG ignores it.
            bitmap.compress(png ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 100, out);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
        // This tells the media scanner about the file so the gallery lists it. The call returns at
        // once, and scanning goes on in the background.
        MediaScannerConnection.scanFile(context, new String[]{file.getAbsolutePath()}, null, null);
        return file.getAbsolutePath();
    }
}
