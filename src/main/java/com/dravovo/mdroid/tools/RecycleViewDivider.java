/*
 * getItemOffsets reserves a strip below every row, and onDraw paints that same strip, so both
 * depend on mHeight. The dp value is converted to pixels once, in the constructor.
 */
package com.dravovo.mdroid.tools;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A divider of the given height (dp) and colour below each row of a vertical list.
 */
public class RecycleViewDivider extends RecyclerView.ItemDecoration {
    private final int mHeight;
    private final Paint mPaint = new Paint();

    public RecycleViewDivider(Context context, int heightDp, int color) {
        // Example: 1 dp at density 3.0 gives 3 px; at density 1.5, 1.5 rounds up to 2 px.
        mHeight = Math.round(heightDp * context.getResources().getDisplayMetrics().density);
        mPaint.setColor(color);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(0, 0, 0, mHeight);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            // Starts at the row's bottom plus its bottom margin, which is where the reserved
            // offset begins.
            int top = child.getBottom() + ((RecyclerView.LayoutParams) child.getLayoutParams()).bottomMargin;
            c.drawRect(parent.getPaddingLeft(), top, parent.getWidth() - parent.getPaddingRight(), top + mHeight, mPaint);
        }
    }
}
