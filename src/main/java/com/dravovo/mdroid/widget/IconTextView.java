package com.dravovo.mdroid.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.widget.TextView;

/**
 * A TextView drawing its text with the app's icon font (assets iconfont/iconfont.ttf), so a glyph
 * string shows as an icon.
 */
public class IconTextView extends TextView {

    public IconTextView(Context context) {
        super(context);
        // Every new view loads the typeface from assets again; a glyph string shows as an icon
        // only if the font maps it.
        setTypeface(Typeface.createFromAsset(context.getAssets(), "iconfont/iconfont.ttf"));
    }
}
