package com.dravovo.camerasdk.library.filter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Plain stand-in for the GL renderer (GPUImage's GLSurfaceView): the image is drawn with the
 * filter's colour matrix, fitted into the view, and the stickers are drawn unfiltered on top, so
 * capture() returns what is shown. The view is square, as wide as it is allowed.
 */
public class GPUImageView extends View {

    /** Where the stickers go in turn, in thirds of the view from its centre. */
    private static final int[][] STICKER_PLACES = {{0, 0}, {-1, -1}, {1, -1}, {-1, 1}, {1, 1}};

    /**
     * imagePaint gets a new colour filter on each render. stickerPaint never has one, so stickers
     * are drawn unfiltered.
     */
    private final Paint imagePaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Paint stickerPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final List<Bitmap> stickers = new ArrayList<>();
    private Bitmap image;
    private GPUImageFilter filter = new GPUImageFilter();

    public GPUImageView(Context context) {
        super(context);
    }

    public GPUImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The super call measures first, and the square then takes the smaller side. For example,
        // 1080x1400 becomes 1080x1080.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int side = Math.min(getMeasuredWidth(), getMeasuredHeight());
        setMeasuredDimension(side, side);
    }

    public void setImage(Bitmap bitmap) {
        image = bitmap;
        invalidate();
    }

    public void setFilter(GPUImageFilter filter) {
        this.filter = filter;
        invalidate();
    }

    /**
     * Adds a sticker a third of the view wide: the first at the centre, the next ones in the
     * corners in turn, so that each stays in sight.
     */
    public void addStickView(Bitmap bitmap) {
        stickers.add(bitmap);
        invalidate();
    }

    /** Removes the image and the stickers; the filter stays. */
    public void clear() {
        image = null;
        stickers.clear();
        invalidate();
    }

    public void requestRender() {
        invalidate();
    }

    /** The image, filtered, with its stickers, at the view's size. */
    public Bitmap capture() {
        // Call this only after layout. Before layout the width is 0, and createBitmap throws for a
        // zero size.
        Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        render(new Canvas(bitmap));
        return bitmap;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        render(canvas);
    }

    private void render(Canvas canvas) {
        int w = getWidth();
        int h = getHeight();
        if (image != null) {
            // This fits the whole image and centres it. A 2000x1000 image in a 1000x1000 view
            // scales by 0.5 to 1000x500, leaving 250 above and below.
            float scale = Math.min((float) w / image.getWidth(), (float) h / image.getHeight());
            float iw = image.getWidth() * scale;
            float ih = image.getHeight() * scale;
            // The colour filter is rebuilt on every render, so a matrix changed in place since the
            // last frame is picked up.
            imagePaint.setColorFilter(new ColorMatrixColorFilter(filter.getColorMatrix()));
            canvas.drawBitmap(image, null, new RectF((w - iw) / 2, (h - ih) / 2, (w + iw) / 2, (h + ih) / 2), imagePaint);
        }
        for (int i = 0; i < stickers.size(); i++) {
            Bitmap sticker = stickers.get(i);
            // Each sticker is a third of the view wide, and its height keeps the bitmap's aspect
            // ratio.
            float sw = w / 3f;
            float sh = sw * sticker.getHeight() / sticker.getWidth();
            // The places repeat after five, so the sixth sticker lands on the first one at the
            // centre. A corner's centre sits w/3 from the middle, i.e. at w/6 or 5w/6.
            float cx = w / 2f + STICKER_PLACES[i % STICKER_PLACES.length][0] * w / 3f;
            float cy = h / 2f + STICKER_PLACES[i % STICKER_PLACES.length][1] * h / 3f;
            canvas.drawBitmap(sticker, null, new RectF(cx - sw / 2, cy - sh / 2, cx + sw / 2, cy + sh / 2), stickerPaint);
        }
    }
}
