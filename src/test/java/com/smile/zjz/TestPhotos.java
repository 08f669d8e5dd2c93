package com.smile.zjz;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Looper;

import com.luck.picture.lib.config.PictureSelectionConfig;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Collections;

/** Photos for the tests, the picker's answer, and waiting for work done off the main thread. */
public final class TestPhotos {

    /** A w x h PNG of one colour. */
    public static String plain(Context context, String name, int w, int h, int color) {
        // ARGB_8888, so the colour and alpha are stored exactly.
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        return save(context, name, bitmap);
    }

    /** A person-like figure (a skin-coloured head over a dark body) on a plain light-grey backdrop. */
    public static String person(Context context, String name, int w, int h) {
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.rgb(235, 235, 235));
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        paint.setColor(Color.rgb(60, 60, 90));
        // The body fills the bottom 40 %, between 20 % and 80 % of the width.
        canvas.drawRect(w * 0.2f, h * 0.6f, w * 0.8f, h, paint);
        paint.setColor(Color.rgb(225, 170, 130));
        // Drawn after the body so the head (15 %..62 % of the height) lies over the body's top
        // edge at 60 %. For 200 x 300, the head covers x 60..140 and y 45..186.
        canvas.drawOval(w * 0.3f, h * 0.15f, w * 0.7f, h * 0.62f, paint);
        return save(context, name, bitmap);
    }

    /** A 400x500 face (hair, skin, brows, eyes, nose, mouth) over a body on a light-grey backdrop, one OpenCV's frontal-face and eye cascades find. */
    public static String face(Context context, String name) {
        Bitmap bitmap = Bitmap.createBitmap(400, 500, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.rgb(235, 235, 235));
        Canvas canvas = new Canvas(bitmap);
        // Anti-aliased, unlike person(), so the shapes have soft edges.
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.rgb(60, 60, 90));
        canvas.drawRect(80, 380, 320, 500, paint);
        paint.setColor(Color.rgb(40, 30, 30));
        // The dark hair oval is larger than the skin oval drawn next, so it shows as a rim at the
        // top and sides.
        canvas.drawOval(95, 75, 305, 325, paint);
        paint.setColor(Color.rgb(225, 170, 130));
        canvas.drawOval(110, 110, 290, 340, paint);
        paint.setColor(Color.rgb(30, 25, 25));
        paint.setStrokeWidth(6);
        canvas.drawLine(145, 180, 185, 178, paint);
        canvas.drawLine(215, 178, 255, 180, paint);
        // The eyes are centred 70 px apart, at x = 165 and 235, on the same row.
        for (int x : new int[]{165, 235}) { // an eye: its white, the iris and the lid's line round them
            paint.setColor(Color.WHITE);
            canvas.drawOval(x - 18, 197, x + 18, 213, paint);
            paint.setColor(Color.rgb(30, 25, 25));
            canvas.drawOval(x - 8, 197, x + 8, 213, paint);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(2);
            canvas.drawOval(x - 18, 197, x + 18, 213, paint);
            paint.setStyle(Paint.Style.FILL);
        }
        paint.setColor(Color.rgb(190, 130, 100));
        paint.setStrokeWidth(4);
        canvas.drawLine(200, 215, 192, 255, paint);
        paint.setColor(Color.rgb(170, 70, 70));
        canvas.drawOval(170, 275, 230, 295, paint);
        return save(context, name, bitmap);
    }

    /** Two such faces side by side on an 800x500 photo (a couple). */
    public static String couple(Context context, String name) {
        // face() writes to the same name, and the save below overwrites it, so the file ends up
        // holding the pair.
        Bitmap one = android.graphics.BitmapFactory.decodeFile(face(context, name));
        Bitmap bitmap = Bitmap.createBitmap(800, 500, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawBitmap(one, 0, 0, null);
        canvas.drawBitmap(one, 400, 0, null);
        return save(context, name, bitmap);
    }

    /**
     * Writes a lossless PNG in the cache directory, replacing any file of that name. Failures are
     * rethrown unchecked, so callers need no throws clause.
     */
    public static String save(Context context, String name, Bitmap bitmap) {
        File file = new File(context.getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        return file.getAbsolutePath();
    }

    /** The picker ignores an opening within 800 ms of the one before (a double tap); a test starts afresh. */
    public static void freshPicker() {
        try {
            java.lang.reflect.Field last = com.luck.picture.lib.tools.DoubleUtils.class.getDeclaredField("lastClickTime");
            last.setAccessible(true);
            // The field is static, so null stands for the instance. Zero makes the last opening
            // look long past.
            last.setLong(null, 0);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The screen has opened the picture picker, which returns this file to it. */
    public static void pick(Activity activity, String path) {
        Intent picker = shadowOf(activity).getNextStartedActivity();
        // Fails at once if the screen did not open the picker, rather than calling a listener left
        // over from another screen.
        if (picker == null || !picker.getComponent().getClassName().startsWith("com.luck.picture.lib.")) {
            throw new AssertionError("the picture picker was not opened: " + picker);
        }
        LocalMedia media = new LocalMedia();
        media.setPath(path);
        media.setRealPath(path);
        // The answer mirrors the current picker settings, as the real picker's would.
        if (PictureSelectionConfig.getInstance().enableCrop) { // a cropping picker answers with the cropped copy
            media.setCut(true);
            media.setCutPath(path);
        }
        if (PictureSelectionConfig.getInstance().isCompress) {
            // With compress(true) the picker hands back a compressed path (the same file when small).
            media.setCompressed(true);
            media.setCompressPath(path);
        }
        PictureSelectionConfig.listener.onResult(Collections.singletonList(media));
        // Runs the work the result posts before the caller checks the screen.
        idle();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the activity starts another screen (work may run on a thread). */
    public static Intent awaitStarted(Activity activity) {
        // Tries up to 100 times, 50 ms apart, about 5 s. It checks before sleeping, so an
        // immediate start returns without delay.
        for (int i = 0; i < 100; i++) {
            idle();
            // Consumes the started intent, so a later call sees only a newer start.
            Intent intent = shadowOf(activity).getNextStartedActivity();
            if (intent != null) {
                return intent;
            }
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        throw new AssertionError("no screen was started");
    }
}
