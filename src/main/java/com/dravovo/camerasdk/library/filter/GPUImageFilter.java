package com.dravovo.camerasdk.library.filter;

import android.graphics.ColorMatrix;

/**
 * A filter for GPUImageView. The GL renderer is not rebuilt here: a filter is a colour matrix
 * applied to every pixel of the image.
 */
public class GPUImageFilter {

    /**
     * The matrix is held, not copied, and getColorMatrix hands out the same object. A change made
     * to it shows on the next render.
     */
    private final ColorMatrix colorMatrix;

    /** The filter that leaves the image as it is. */
    public GPUImageFilter() {
        this(new ColorMatrix());
    }

    public GPUImageFilter(ColorMatrix colorMatrix) {
        this.colorMatrix = colorMatrix;
    }

    public ColorMatrix getColorMatrix() {
        return colorMatrix;
    }
}
