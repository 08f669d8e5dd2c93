package com.dravovo.mdroid.tools;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * Image loading into views, done by Glide.
 */
public class GlideUtils {

    /** Without hardware bitmaps, so the view can be captured through its drawing cache (a software canvas). */
    public static void loadImage(Context context, String url, ImageView imageView) {
        // Glide.with(context) ties the load to the context's lifecycle.
        Glide.with(context).load(url).disallowHardwareConfig().into(imageView);
    }
}
