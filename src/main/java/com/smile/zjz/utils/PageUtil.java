/*
 * Static helpers that open photo screens by packing the chosen PhotoSize under the "info" key of a
 * Bundle. The make helper also adds the image path under "path" and chooses the target screen from
 * the size's type.
 */
package com.smile.zjz.utils;

import android.content.Context;
import android.os.Bundle;

import com.dravovo.mdroid.tools.Tools;
import com.smile.zjz.ui.activity.PhotoDetailActivity;
import com.smile.zjz.ui.activity.PhotoMakeActivity;
import com.smile.zjz.ui.activity.PhotoMakeMarryActivity;
import com.lormelia.coreocr.idphoto.model.PhotoSize;

public class PageUtil {
    public static void openPhotoDetail(Context context, PhotoSize size) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("info", size);
        Tools.openActivity(context, PhotoDetailActivity.class, bundle);
    }

    public static void openPhotoMask(Context context, String path, PhotoSize size) {
        Bundle bundle = new Bundle();
        bundle.putString("path", path);
        bundle.putSerializable("info", size);
        // A type of 1 opens PhotoMakeMarryActivity and any other value opens PhotoMakeActivity;
        // size must not be null.
        if (size.type == 1) {
            Tools.openActivity(context, PhotoMakeMarryActivity.class, bundle);
        } else {
            Tools.openActivity(context, PhotoMakeActivity.class, bundle);
        }
    }
}
