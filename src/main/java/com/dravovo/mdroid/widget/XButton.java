/*
 * Gives the button a rounded single-colour background: the constructor installs one
 * GradientDrawable in the theme colour, and setSolidColor recolours that same drawable.
 */
package com.dravovo.mdroid.widget;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

/**
 * Rounded button filled with one colour, the theme colour unless set.
 */
public class XButton extends AppCompatButton {

    private final GradientDrawable background = new GradientDrawable();

    public XButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The radius is 6 dp in pixels, for example 12 px at density 2.0.
        background.setCornerRadius(6 * getResources().getDisplayMetrics().density);
        background.setColor(com.dravovo.mdroid.MBaseAppData.getThemeColor());
        setBackground(background);
    }

    public void setSolidColor(int color) {
        background.setColor(color);
        invalidate();
    }

}
