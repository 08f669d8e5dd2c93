/*
 * A picture view that keeps its own image matrix. Whenever the drawable or the view size changes,
 * place fits the picture to the view's width and pins its bottom edge to the view's bottom; after
 * that, touches edit the same matrix. Each gesture saves the matrix in startMatrix when the first
 * or second finger goes down. Every move rebuilds the matrix from that copy plus the offset, scale
 * or turn made since then, so small errors never add up from move to move.
 */
package com.smile.zjz.views;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * An overlay picture (a dress over the photo): it starts as wide as the view at its bottom, one
 * finger moves it, two fingers scale and turn it.
 */
public class GestureImage extends ImageView {

    /**
     * The image matrix as it was when the current gesture began; each ACTION_MOVE starts again
     * from a copy of it.
     */
    private final Matrix startMatrix = new Matrix();
    /**
     * startX/startY hold where the first finger went down; startDistance and startAngle describe
     * the first two pointers at the second finger's down; midX/midY are the fixed pivot for
     * scaling and turning.
     */
    private float startX, startY, startDistance, startAngle, midX, midY;
    /**
     * True while a two-finger scale and turn is running, false for a one-finger move; it is reset
     * only on ACTION_DOWN.
     */
    private boolean twoFingers;

    public GestureImage(Context context) {
        super(context);
        // MATRIX scale type makes the view draw with exactly the matrix given to setImageMatrix.
        setScaleType(ScaleType.MATRIX);
    }

    public GestureImage(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // A new drawable is placed afresh, so any earlier move, scale or turn is dropped.
        place();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A size change also places the picture again and drops the user's gestures.
        place();
    }

    /** Puts the picture at the bottom of the view, as wide as the view. */
    private void place() {
        Drawable d = getDrawable();
        // Waits until the view has been laid out and the drawable has a positive width, which also
        // keeps the division below from being by zero.
        if (d == null || getWidth() == 0 || d.getIntrinsicWidth() <= 0) {
            return;
        }
        // Example: a 1080-wide view and a 540x800 drawable give scale 2 and a drawn height of
        // 1600; in a 1920-high view it moves down 320 so the bottoms meet. A drawable taller than
        // that moves up instead, with a negative offset.
        float scale = (float) getWidth() / d.getIntrinsicWidth();
        Matrix m = new Matrix();
        m.postScale(scale, scale);
        m.postTranslate(0, getHeight() - d.getIntrinsicHeight() * scale);
        setImageMatrix(m);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (getDrawable() == null) {
            // Returning false with no picture lets the touch go to views below.
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Base of a one-finger move, taken from the matrix as it is now.
                startMatrix.set(getImageMatrix());
                startX = event.getX();
                startY = event.getY();
                twoFingers = false;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                startMatrix.set(getImageMatrix());
                // The second finger's down takes a new base, so scaling starts from wherever the
                // picture was moved to.
                startDistance = distance(event);
                startAngle = angle(event);
                midX = (event.getX(0) + event.getX(1)) / 2;
                midY = (event.getY(0) + event.getY(1)) / 2;
                // A zero start distance keeps the gesture a non-two-finger one, so the scale at
                // the first move never divides by zero.
                twoFingers = startDistance > 0;
                break;
            case MotionEvent.ACTION_MOVE:
                // A copy, so startMatrix stays the base for every move of this gesture.
                Matrix m = new Matrix(startMatrix);
                if (twoFingers && event.getPointerCount() > 1) {
                    // Example: fingers 200 px apart at the start and 300 px now give scale 1.5
                    // about the midpoint saved at the start; because that midpoint is not updated,
                    // moving both fingers together does not pan.
                    float scale = distance(event) / startDistance;
                    m.postScale(scale, scale, midX, midY);
                    m.postRotate(angle(event) - startAngle, midX, midY);
                } else if (!twoFingers) {
                    m.postTranslate(event.getX() - startX, event.getY() - startY);
                }
                setImageMatrix(m);
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // The picture stays where two fingers left it until all fingers are up.
                startMatrix.set(getImageMatrix());
                break;
            default:
                break;
        }
        // Consuming every event keeps the MOVE and UP events of the gesture coming to this view.
        return true;
    }

    private static float distance(MotionEvent event) {
        // Distance between pointers 0 and 1; any third finger is ignored.
        return (float) Math.hypot(event.getX(0) - event.getX(1), event.getY(0) - event.getY(1));
    }

    private static float angle(MotionEvent event) {
        // The angle runs from -180 to 180 degrees; when it crosses that limit the difference jumps
        // by 360, which postRotate shows as the same turn.
        return (float) Math.toDegrees(Math.atan2(event.getY(1) - event.getY(0), event.getX(1) - event.getX(0)));
    }
}
