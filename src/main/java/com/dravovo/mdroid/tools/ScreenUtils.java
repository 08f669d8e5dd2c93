/*
 * Converts dp to pixels with the display density, adding 0.5 so truncation rounds: 10 dp at
 * density 2.625 gives 26.
 */
package com.dravovo.mdroid.tools;

import android.content.Context;

/**
 * Screen measures.
 */
public class ScreenUtils {

    public static int dp2px(Context context, int dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
