// Small replacement for the SuperTagGroup library (com.jacksen.taggroup): size conversion.
package com.jacksen.taggroup;

import android.content.Context;

public class SuperTagUtil {

    public static int dp2px(Context context, float dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
