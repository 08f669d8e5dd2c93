// Small replacement for EasyPhotos (com.huantansheng.easyphotos): the album (the picture picker,
// answering a callback or, through its own screen, onActivityResult),
// a puzzle that joins the photos into a grid of equal cells and saves it, and the media scan.
package com.huantansheng.easyphotos;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.media.MediaScannerConnection;

import com.huantansheng.easyphotos.builder.AlbumBuilder;
import com.huantansheng.easyphotos.callback.PuzzleCallback;
import com.huantansheng.easyphotos.engine.ImageEngine;
import com.huantansheng.easyphotos.models.album.entity.Photo;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

public class EasyPhotos {

    /** The key of the picked photos (an ArrayList of Photo) in the album's answer to onActivityResult. */
    public static final String RESULT_PHOTOS = "easyphotos.photos";

    public static AlbumBuilder createAlbum(Activity activity, boolean isShowCamera, boolean useWidth, ImageEngine engine) {
        return new AlbumBuilder(activity, isShowCamera, engine);
    }

    /**
     * Joins the photos row by row (as many columns as the square root of their number, rounded
     * up), each drawn into a cell the size of the first photo, saves the PNG in dir as
     * namePrefix + time and answers with it; cancels when nothing could be joined or saved.
     */
    public static void startPuzzleWithPhotos(Activity act, ArrayList<Photo> photos, String dir, String namePrefix,
                                             boolean replaceCustom, ImageEngine engine, PuzzleCallback callback) {
        // Joins and saves at once without a screen; the library opens its puzzle screen for the
        // user to lay out the photos first.
        Bitmap first = photos.isEmpty() ? null : BitmapFactory.decodeFile(photos.get(0).path);
        if (first == null) {
            callback.onCancel();
            return;
        }
        int columns = (int) Math.ceil(Math.sqrt(photos.size()));
        int rows = (photos.size() + columns - 1) / columns;
        int cellW = first.getWidth(), cellH = first.getHeight();
        Bitmap puzzle = Bitmap.createBitmap(cellW * columns, cellH * rows, Bitmap.Config.ARGB_8888);
        puzzle.eraseColor(Color.WHITE);
        Canvas canvas = new Canvas(puzzle);
        for (int i = 0; i < photos.size(); i++) {
            Bitmap bitmap = BitmapFactory.decodeFile(photos.get(i).path);
            if (bitmap != null) {
                int left = (i % columns) * cellW, top = (i / columns) * cellH;
                canvas.drawBitmap(bitmap, null, new Rect(left, top, left + cellW, top + cellH), null);
            }
        }
        File file = new File(dir, namePrefix + System.currentTimeMillis() + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            puzzle.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (Exception e) {
            callback.onCancel();
            return;
        }
        callback.onResult(new Photo(file.getAbsolutePath()));
    }

    public static void notifyMedia(Context context, String... paths) {
        MediaScannerConnection.scanFile(context, paths, null, null);
    }
}
