package com.lormelia.coreocr.views;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The overlay picture (a dress over the photo) of coreocr's make screen: the app's GestureImage,
 * moved with one finger, scaled and turned with two.
 */
public class GestureImage extends com.smile.zjz.views.GestureImage {

    /**
     * Both constructors only forward to the app's GestureImage. The two-argument one is the one
     * layout inflation calls.
     */
    public GestureImage(Context context) {
        super(context);
    }

    public GestureImage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
