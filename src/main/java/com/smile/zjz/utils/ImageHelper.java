package com.smile.zjz.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.Point;

import com.huawei.hms.mlsdk.common.MLPosition;

import java.util.ArrayList;
import java.util.List;

/**
 * Beauty edits of the cut-out person: colour (hue, saturation, brightness), bigger eyes and a
 * slimmer face. Each returns a new picture and leaves the one given unchanged.
 */
public class ImageHelper {

    /**
     * The picture through a colour matrix: hue turned by hue degrees, saturation (1 unchanged)
     * and brightness (lum, 1 unchanged) scaled.
     */
    public static Bitmap drawBitmap(Bitmap bm, float hue, float saturation, float lum) {
        ColorMatrix hueMatrix = new ColorMatrix();
        hueMatrix.setRotate(0, hue);
        hueMatrix.setRotate(1, hue);
        hueMatrix.setRotate(2, hue);
        ColorMatrix saturationMatrix = new ColorMatrix();
        saturationMatrix.setSaturation(saturation);
        ColorMatrix lumMatrix = new ColorMatrix();
        // An alpha scale of 1 keeps the transparent background of the cut-out transparent.
        lumMatrix.setScale(lum, lum, lum, 1);
        // postConcat applies each matrix after the ones before it: hue first, then saturation,
        // then brightness.
        ColorMatrix matrix = new ColorMatrix();
        matrix.postConcat(hueMatrix);
        matrix.postConcat(saturationMatrix);
        matrix.postConcat(lumMatrix);

        // ARGB_8888 keeps the alpha channel of the cut-out.
        Bitmap out = Bitmap.createBitmap(bm.getWidth(), bm.getHeight(), Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColorFilter(new ColorMatrixColorFilter(matrix));
        new Canvas(out).drawBitmap(bm, 0, 0, paint);
        return out;
    }

    /**
     * Enlarges the round area of radius radiusL / radiusR around each eye centre; strength 0 (none)
     * to 4 (most).
     */
    public static Bitmap magnifyEyes(Bitmap bm, Point leftEye, Point rightEye, int radiusL, int radiusR, int strength) {
        int w = bm.getWidth(), h = bm.getHeight();
        int[] src = new int[w * h];
        bm.getPixels(src, 0, w, 0, 0, w, h);
        // dst starts as a copy, so pixels outside both eye circles stay as they were.
        int[] dst = src.clone();
        Point[] eyes = {leftEye, rightEye};
        int[] radii = {radiusL, radiusR};
        for (int e = 0; e < 2; e++) {
            Point c = eyes[e];
            int r = radii[e];
            if (c == null || r <= 0) {
                continue;
            }
            // Each eye reads from a snapshot of the picture so far. Writes within this pass never
            // feed later reads, and where the circles overlap the second eye sees the first eye's
            // result.
            int[] from = dst.clone();
            for (int y = Math.max(0, c.y - r); y < Math.min(h, c.y + r); y++) {
                for (int x = Math.max(0, c.x - r); x < Math.min(w, c.x + r); x++) {
                    float dx = x - c.x, dy = y - c.y;
                    float d2 = (dx * dx + dy * dy) / (r * r);
                    if (d2 >= 1) {
                        continue;
                    }
                    // A point near the centre reads from nearer the centre, which enlarges it.
                    float k = 1 - (1 - d2) * strength * 0.1f;
                    // Example at strength 4: at the centre k = 0.6, so a pixel 10 px out reads
                    // from 6 px out. At the rim k = 1, so the circle meets its surroundings
                    // without a seam.
                    int sx = clamp(Math.round(c.x + dx * k), w);
                    int sy = clamp(Math.round(c.y + dy * k), h);
                    dst[y * w + x] = from[sy * w + sx];
                }
            }
        }
        return Bitmap.createBitmap(dst, w, h, Bitmap.Config.ARGB_8888);
    }

    /**
     * Pulls the face outline (its right and left halves) towards the face's centre; strength 0
     * (none) to 8 (most). Without outline points the picture is returned as it is.
     */
    public static Bitmap slimFace(Bitmap bm, List<MLPosition> right, List<MLPosition> left, int strength) {
        // This path hands back bm itself, not a copy, so recycling the result also recycles the
        // input.
        if (right == null || left == null || strength <= 0 || right.isEmpty() || left.isEmpty()) {
            return bm;
        }
        List<MLPosition> outline = new ArrayList<>(right);
        outline.addAll(left);
        float cx = 0, cy = 0, minX = Float.MAX_VALUE, maxX = -Float.MAX_VALUE;
        for (MLPosition p : outline) {
            cx += p.getX() / outline.size();
            cy += p.getY() / outline.size();
            minX = Math.min(minX, p.getX());
            maxX = Math.max(maxX, p.getX());
        }
        // The warp radius is a quarter of the face width: a face 400 px wide gives r = 100.
        float r = (maxX - minX) / 4;
        int w = bm.getWidth(), h = bm.getHeight();
        int[] dst = new int[w * h];
        bm.getPixels(dst, 0, w, 0, 0, w, h);
        for (MLPosition p : outline) {
            // Local translation warp: the outline point moves by (mx, my) towards the centre and
            // the pixels within r of it follow, less the further they are.
            float mx = (cx - p.getX()) * strength / 80f, my = (cy - p.getY()) * strength / 80f;
            // Example at strength 8: a point 200 px from the centre gets a move of 20 px, so m2 =
            // 400.
            float m2 = mx * mx + my * my;
            // Each point warps a fresh snapshot, so later points move what earlier points already
            // moved.
            int[] from = dst.clone();
            for (int y = Math.max(0, (int) (p.getY() - r)); y < Math.min(h, p.getY() + r); y++) {
                for (int x = Math.max(0, (int) (p.getX() - r)); x < Math.min(w, p.getX() + r); x++) {
                    float dx = x - p.getX(), dy = y - p.getY();
                    float d2 = dx * dx + dy * dy;
                    if (d2 >= r * r) {
                        continue;
                    }
                    // k falls from near 1 at the outline point to 0 at distance r, so each
                    // circle's edge meets untouched pixels. With r = 100 and a 20 px move, k =
                    // 10000/10400, about 0.96, which squares to about 0.92.
                    float k = (r * r - d2) / (r * r - d2 + m2);
                    k = k * k;
                    // Reading from behind the move, away from the centre, is what carries the
                    // content towards the centre.
                    int sx = clamp(Math.round(x - k * mx), w);
                    int sy = clamp(Math.round(y - k * my), h);
                    dst[y * w + x] = from[sy * w + sx];
                }
            }
        }
        return Bitmap.createBitmap(dst, w, h, Bitmap.Config.ARGB_8888);
    }

    /**
     * Holds a source index within 0..size-1, so reads past the border repeat the edge pixel.
     */
    private static int clamp(int v, int size) {
        return Math.max(0, Math.min(size - 1, v));
    }
}
