package com.dravovo.mdroid.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The filled button whose colour is set as its normal background colour.
 */
public class MButton extends XButton {

    public MButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Recolours the same drawable XButton set as background, so the rounded corners stay.
     */
    public void setNormalBackgroundColor(int color) {
        setSolidColor(color);
    }
}
