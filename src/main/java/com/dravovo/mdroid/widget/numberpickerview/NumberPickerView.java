/*
 * A vertical wheel of text labels whose value is the index of the middle label.
 * setDisplayedValuesAndPickedIndex replaces the labels without notifying anyone, while setValue,
 * reached from a drag, wraps or clamps the index and notifies the listener only when the index
 * changed. onDraw paints five rows centred on the pick, and touch handling turns the vertical
 * distance dragged since the press into whole rows.
 */
package com.dravovo.mdroid.widget.numberpickerview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A wheel of text values: the picked value is drawn in the middle with its neighbours above and
 * below; dragging up or down moves the pick one row per row height. The value is the 0-based
 * index of the picked entry.
 */
public class NumberPickerView extends View {
    /**
     * The number of rows visible at once, with the pick in the middle; onMeasure and rowHeight
     * divide the height by it.
     */
    private static final int SHOW_COUNT = 5;

    private String[] mValues = new String[0];
    private int mValue;
    /**
     * When true, indexes wrap modulo the label count in both setValue and onDraw.
     */
    private boolean mWrap = true;
    private String mHintText = "";
    private float mDownY;
    /**
     * The value at the press; each move is measured from it, so the offsets do not accumulate.
     */
    private int mDownValue;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnValueChangeListener mListener;

    public interface OnValueChangeListener {
        void onValueChange(NumberPickerView picker, int oldVal, int newVal);
    }

    public NumberPickerView(Context context) {
        this(context, null);
    }

    public NumberPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setTextAlign(Paint.Align.CENTER);
        mPaint.setTextSize(16 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setOnValueChangedListener(OnValueChangeListener listener) {
        mListener = listener;
    }

    /** Shows values with the given entry picked; wrap lets the wheel run round from end to start. */
    public void setDisplayedValuesAndPickedIndex(String[] values, int pickedIndex, boolean wrap) {
        mValues = values;
        mWrap = wrap;
        // Clamped into range; with an empty array this yields 0.
        mValue = Math.max(0, Math.min(pickedIndex, values.length - 1));
        invalidate();
    }

    public int getValue() {
        return mValue;
    }

    /** Picks an entry by index and tells the listener when it changed. */
    public void setValue(int value) {
        if (mValues.length == 0) return;
        // This modulo stays non-negative: with 12 labels, -1 gives 11 and 13 gives 1.
        int newValue = mWrap ? ((value % mValues.length) + mValues.length) % mValues.length
                : Math.max(0, Math.min(value, mValues.length - 1));
        int old = mValue;
        mValue = newValue;
        invalidate();
        // Fires only on a real change, after the redraw is requested.
        if (old != newValue && mListener != null) mListener.onValueChange(this, old, newValue);
    }

    public void setHintText(String hintText) {
        mHintText = hintText == null ? "" : hintText;
        invalidate();
    }

    public String getContentByCurrValue() {
        return mValues.length == 0 ? "" : mValues[mValue];
    }

    private float rowHeight() {
        // Before layout the height is 0, so a row falls back to twice the text size.
        return getHeight() > 0 ? (float) getHeight() / SHOW_COUNT : mPaint.getTextSize() * 2;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Five rows of twice the text size, for example 320 px for 32 px text, unless the parent's
        // spec limits it.
        int h = (int) (mPaint.getTextSize() * 2 * SHOW_COUNT);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(h, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mValues.length == 0) return;
        float row = rowHeight();
        float cx = getWidth() / 2f;
        // i runs from -2 to 2, covering two rows above the pick and two below.
        for (int i = -SHOW_COUNT / 2; i <= SHOW_COUNT / 2; i++) {
            int index = mValue + i;
            if (mWrap) index = ((index % mValues.length) + mValues.length) % mValues.length;
            else if (index < 0 || index >= mValues.length) continue;
            mPaint.setColor(i == 0 ? Color.parseColor("#333333") : Color.parseColor("#AAAAAA"));
            // Subtracting the mean of ascent and descent centres the text vertically on the row's
            // middle.
            float y = getHeight() / 2f + i * row - (mPaint.descent() + mPaint.ascent()) / 2;
            canvas.drawText(mValues[index], cx, y, mPaint);
        }
        if (mHintText.length() > 0) {
            mPaint.setColor(Color.parseColor("#333333"));
            float y = getHeight() / 2f - (mPaint.descent() + mPaint.ascent()) / 2;
            // Text is drawn centred on x, so the hint begins half its own width past the right
            // edge of the picked label.
            canvas.drawText(mHintText, cx + mPaint.measureText(mValues[mValue]) / 2 + mPaint.measureText(mHintText), y, mPaint);
        }
        mPaint.setColor(Color.parseColor("#06bbf7"));
        // The two lines, one row apart, frame the middle row.
        canvas.drawLine(0, getHeight() / 2f - row / 2, getWidth(), getHeight() / 2f - row / 2, mPaint);
        canvas.drawLine(0, getHeight() / 2f + row / 2, getWidth(), getHeight() / 2f + row / 2, mPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = event.getY();
                mDownValue = mValue;
                // Keeps parents such as a scroll view from taking over the vertical drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                // Dragging up shows later entries.
                int rows = Math.round((mDownY - event.getY()) / rowHeight());
                // A 100 px upward drag with 40 px rows rounds 2.5 to 3, moving the value three
                // entries later.
                setValue(mDownValue + rows);
                return true;
        }
        return super.onTouchEvent(event);
    }
}
