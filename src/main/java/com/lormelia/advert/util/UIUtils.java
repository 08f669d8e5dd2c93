/*
 * Screen width in pixels and dp-to-pixel conversion for sizing ads.
 */
package com.lormelia.advert.util;

import android.content.Context;

/**
 * Screen size helpers for sizing ads.
 */
public class UIUtils {

    public static int getScreenWidthInPx(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int dp2px(Context context, float dp) {
        // Adding 0.5 before the cast rounds the result: 3 dp at density 1.5 gives 5.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
