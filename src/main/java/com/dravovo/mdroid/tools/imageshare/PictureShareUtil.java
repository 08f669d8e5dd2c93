/*
 * Decodes every listed image file plus an optional drawable and scales each to the 660-px inner
 * width. It stacks them under a title on a white 720-px-wide canvas, then writes a PNG to the
 * cache folder. setListener and setData must be called before startDraw. The result or failure
 * comes back through the listener on the calling thread.
 */
package com.dravovo.mdroid.tools.imageshare;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Draws a share picture (title, the images scaled to one width, the bottom image) into a PNG in
 * the cache folder and reports its path.
 */
public class PictureShareUtil {

    private static final int WIDTH = 720;
    private static final int PADDING = 30;
    private static final int TITLE_SIZE = 40;

    public interface Listener {
        void onSuccess(String path);

        void onFail();
    }

    private final Activity activity;
    private Listener listener;
    private PitureShareInfo info;

    public PictureShareUtil(Activity activity) {
        this.activity = activity;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void setData(PitureShareInfo info) {
        this.info = info;
    }

    public void startDraw() {
        try {
            List<Bitmap> parts = new ArrayList<>();
            for (String path : info.imageList) {
                Bitmap bitmap = BitmapFactory.decodeFile(path);
                // One unreadable file aborts the whole picture with onFail, and nothing is
                // written.
                if (bitmap == null) {
                    listener.onFail();
                    return;
                }
                parts.add(bitmap);
            }
            // 0 is never a valid resource id, so it means no bottom image.
            if (info.mBootomImageResId != 0) {
                parts.add(BitmapFactory.decodeResource(activity.getResources(), info.mBootomImageResId));
            }
            int inner = WIDTH - 2 * PADDING;
            // The top padding, title and the gap below it take 100 px; each part then adds its
            // scaled height plus one padding. For example, a 1000x500 image scales to 660x330 and
            // adds 360.
            int height = PADDING * 2 + TITLE_SIZE;
            for (Bitmap part : parts) {
                height += part.getHeight() * inner / part.getWidth() + PADDING;
            }
            Bitmap result = Bitmap.createBitmap(WIDTH, height, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(result);
            canvas.drawColor(Color.WHITE);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setColor(Color.BLACK);
            paint.setTextSize(TITLE_SIZE);
            // The text baseline sits at y = 70, so the 40-px title fills the band between the two
            // paddings.
            canvas.drawText(info.mTitle == null ? "" : info.mTitle, PADDING, PADDING + TITLE_SIZE, paint);
            int top = PADDING * 2 + TITLE_SIZE;
            for (Bitmap part : parts) {
                int h = part.getHeight() * inner / part.getWidth();
                canvas.drawBitmap(part, null, new Rect(PADDING, top, PADDING + inner, top + h), null);
                top += h + PADDING;
            }
            // The millisecond timestamp gives each call its own file name.
            File file = new File(activity.getCacheDir(), "share_" + System.currentTimeMillis() + ".png");
            try (FileOutputStream out = new FileOutputStream(file)) {
                result.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            listener.onSuccess(file.getAbsolutePath());
        } catch (Exception e) {
            e.printStackTrace();
            listener.onFail();
        }
    }
}
