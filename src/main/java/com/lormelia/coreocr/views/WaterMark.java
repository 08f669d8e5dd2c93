/*
 * A Drawable that tiles a WaterInfo's text labels over its bounds. Each draw turns the sp font
 * size into pixels, sizes one tile from the widest label and the font spacing, then rotates the
 * canvas about the centre. It then repeats the block of labels across a square that covers the
 * rotated area. setWaterMark swaps in new settings and setAlpha writes into the held WaterInfo;
 * both ask for a redraw.
 */
package com.lormelia.coreocr.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;

import com.lormelia.coreocr.tools.WaterInfo;

/**
 * The watermark layer: the labels of a WaterInfo written again and again over the whole area, in
 * its colour, alpha and size (sp), turned by its angle in degrees.
 */
public class WaterMark extends Drawable {

    private final Context mContext;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Held by reference and not copied, so setAlpha changes the caller's WaterInfo as well.
     */
    private WaterInfo mWaterInfo;

    public WaterMark(Context context, WaterInfo info) {
        mContext = context;
        mWaterInfo = info;
    }

    public void setWaterMark(WaterInfo info) {
        mWaterInfo = info;
        invalidateSelf();
    }

    @Override
    public void draw(Canvas canvas) {
        float size = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, mWaterInfo.fontSize,
                mContext.getResources().getDisplayMetrics());
        // A zero or negative font size, or a missing or empty label list, draws nothing.
        if (size <= 0 || mWaterInfo.labels == null || mWaterInfo.labels.isEmpty()) {
            return;
        }
        mPaint.setColor(mWaterInfo.color);
        mPaint.setAlpha(mWaterInfo.alpha);
        mPaint.setTextSize(size);

        float textWidth = 0;
        for (String label : mWaterInfo.labels) {
            textWidth = Math.max(textWidth, mPaint.measureText(label));
        }
        float lineHeight = mPaint.getFontSpacing();
        // For example, a widest label of 100 px and a spacing of 20 px give stepX 140. Two labels
        // give stepY 20 × 4 = 80, which leaves two blank lines between blocks.
        float stepX = textWidth + lineHeight * 2;
        float stepY = lineHeight * (mWaterInfo.labels.size() + 2);

        Rect bounds = getBounds();
        // The rows cover a square as wide as the diagonal, so the turned text reaches every corner.
        float half = (float) Math.hypot(bounds.width(), bounds.height()) / 2;
        // save and restore keep the clip and rotation from affecting whatever else draws on this
        // canvas.
        canvas.save();
        canvas.clipRect(bounds);
        canvas.rotate(mWaterInfo.degress, bounds.exactCenterX(), bounds.exactCenterY());
        for (float y = bounds.exactCenterY() - half; y < bounds.exactCenterY() + half; y += stepY) {
            for (float x = bounds.exactCenterX() - half; x < bounds.exactCenterX() + half; x += stepX) {
                for (int i = 0; i < mWaterInfo.labels.size(); i++) {
                    // drawText takes y as the baseline, so label i sits (i+1) line heights below
                    // the tile's top.
                    canvas.drawText(mWaterInfo.labels.get(i), x, y + lineHeight * (i + 1), mPaint);
                }
            }
        }
        canvas.restore();
    }

    @Override
    public void setAlpha(int alpha) {
        mWaterInfo.alpha = alpha;
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        mPaint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
