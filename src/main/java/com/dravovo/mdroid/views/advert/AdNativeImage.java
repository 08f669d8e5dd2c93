package com.dravovo.mdroid.views.advert;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The native image ad as the app's layouts name it; it is the advert module's AdNativeImage.
 */
public class AdNativeImage extends com.lormelia.advert.views.AdNativeImage {

    public AdNativeImage(Context context) {
        super(context);
    }

    /**
     * Layout inflation uses this constructor; both only pass on to the advert module.
     */
    public AdNativeImage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
