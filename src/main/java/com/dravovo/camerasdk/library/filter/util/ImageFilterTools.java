/*
 * Maps each FilterType to a GPUImageFilter holding a 4x5 colour matrix, which the view applies to
 * each pixel. NORMAL, and any type without a case, keeps the identity matrix, so the image is left
 * as it is.
 */
package com.dravovo.camerasdk.library.filter.util;

import android.content.Context;
import android.graphics.ColorMatrix;

import com.dravovo.camerasdk.library.filter.GPUImageFilter;

/**
 * Makes the filter for each filter type.
 */
public class ImageFilterTools {

    public enum FilterType {
        NORMAL, GRAYSCALE, SEPIA, INVERT, CONTRAST, BRIGHTNESS, SATURATION, WARM, COOL
    }

    public static GPUImageFilter createFilterForType(Context context, FilterType type) {
        ColorMatrix matrix = new ColorMatrix();
        switch (type) {
            case GRAYSCALE:
                // A saturation of 0 sets all three channels to one weighted grey value.
                matrix.setSaturation(0f);
                break;
            case SEPIA:
                matrix.set(new float[]{
                        0.393f, 0.769f, 0.189f, 0, 0,
                        0.349f, 0.686f, 0.168f, 0, 0,
                        0.272f, 0.534f, 0.131f, 0, 0,
                        0, 0, 0, 1, 0});
                break;
            case INVERT:
                // Each colour channel becomes 255 - c, so 200 becomes 55. Alpha is kept.
                matrix.set(new float[]{
                        -1, 0, 0, 0, 255,
                        0, -1, 0, 0, 255,
                        0, 0, -1, 0, 255,
                        0, 0, 0, 1, 0});
                break;
            case CONTRAST:
                // Scales each channel away from mid-grey: c' = 1.5 * (c - 128) + 128.
                matrix.set(new float[]{
                        1.5f, 0, 0, 0, -64,
                        0, 1.5f, 0, 0, -64,
                        0, 0, 1.5f, 0, -64,
                        0, 0, 0, 1, 0});
                break;
            case BRIGHTNESS:
                // Adds 50 to each channel. The colour filter clamps results to 255, so 230 ends at
                // 255.
                matrix.set(new float[]{
                        1, 0, 0, 0, 50,
                        0, 1, 0, 0, 50,
                        0, 0, 1, 0, 50,
                        0, 0, 0, 1, 0});
                break;
            case SATURATION:
                // A saturation above 1 pushes each channel further from its grey value.
                matrix.setSaturation(1.8f);
                break;
            case WARM:
                // Raises red and lowers blue, so a grey of 100 becomes (115, 100, 80).
                matrix.setScale(1.15f, 1.0f, 0.8f, 1f);
                break;
            case COOL:
                matrix.setScale(0.85f, 1.0f, 1.2f, 1f);
                break;
            default:
                break;
        }
        return new GPUImageFilter(matrix);
    }
}
