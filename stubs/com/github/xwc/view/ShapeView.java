// Stand-in for com.github.xwc.view.ShapeView (the xwc ShapeView library, not served): a frame that clips
// what it holds to a shape chosen by type. Only the members the app calls.
package com.github.xwc.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class ShapeView extends FrameLayout {
    // shape types: 0 round rect, 1 rect, 2 leaf (two opposite corners round), 3 circle,
    // 4 regular polygon (sides, turn), 5 heart, 6 five-pointed star
    private int shapeType;
    private int sides = 6;
    private float turn;
    private final Path path = new Path();

    public ShapeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // the layout may set the shape with the app attributes shape_type and shape_sides
        shapeType = intAttr(attrs, "shape_type", shapeType);
        sides = intAttr(attrs, "shape_sides", sides);
    }

    private int intAttr(AttributeSet attrs, String name, int def) {
        int id = getResources().getIdentifier(name, "attr", getContext().getPackageName());
        if (attrs == null || id == 0) {
            return def;
        }
        TypedArray a = getContext().obtainStyledAttributes(attrs, new int[]{id});
        int value = a.getInt(0, def);
        a.recycle();
        return value;
    }

    public void setShapeType(int shapeType) {
        this.shapeType = shapeType;
    }

    public void setSides(int sides) {
        this.sides = sides;
    }

    /** Turns a polygon by this fraction of the angle between two corners. */
    public void setTurn(float turn) {
        this.turn = turn;
    }

    /** Rebuilds the outline after the setters and draws again. */
    public void reDraw() {
        buildPath(getWidth(), getHeight());
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        buildPath(w, h);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        int save = canvas.save();
        canvas.clipPath(path);
        super.dispatchDraw(canvas);
        canvas.restoreToCount(save);
    }

    private void buildPath(int w, int h) {
        path.reset();
        float cx = w / 2f, cy = h / 2f, r = Math.min(w, h) / 2f;
        RectF box = new RectF(0, 0, w, h);
        switch (shapeType) {
            case 1:
                path.addRect(box, Path.Direction.CW);
                break;
            case 2:
                path.addRoundRect(box, new float[]{r, r, 0, 0, r, r, 0, 0}, Path.Direction.CW);
                break;
            case 3:
                path.addCircle(cx, cy, r, Path.Direction.CW);
                break;
            case 4:
                star(cx, cy, r, r, Math.max(3, sides), turn);
                break;
            case 5:
                path.moveTo(cx, cy + r * 0.85f);
                path.cubicTo(cx - r * 1.5f, cy - r * 0.1f, cx - r * 0.7f, cy - r * 1.2f, cx, cy - r * 0.5f);
                path.cubicTo(cx + r * 0.7f, cy - r * 1.2f, cx + r * 1.5f, cy - r * 0.1f, cx, cy + r * 0.85f);
                path.close();
                break;
            case 6:
                star(cx, cy, r, r * 0.45f, 10, 0);
                break;
            default:
                path.addRoundRect(box, r / 3, r / 3, Path.Direction.CW);
        }
    }

    /** A closed outline of n corners, alternating between the outer and inner radius. */
    private void star(float cx, float cy, float outer, float inner, int n, float turn) {
        for (int i = 0; i < n; i++) {
            double angle = Math.toRadians(-90 + (i + turn) * 360.0 / n);
            float radius = i % 2 == 0 ? outer : inner;
            float x = cx + (float) (radius * Math.cos(angle));
            float y = cy + (float) (radius * Math.sin(angle));
            if (i == 0) {
                path.moveTo(x, y);
            } else {
                path.lineTo(x, y);
            }
        }
        path.close();
    }
}
