/*
 * Gathers wallpaper and navigation helpers. One helper sets a lock-screen bitmap through a
 * WallpaperManager method found by reflection. Others open the detail screen from an ImageInfo, an
 * ImageDbnfo or a JSON list, open the list screen in local or search mode, and store the
 * lock-screen image id and type in preferences. Each screen helper packs its argument into a
 * Bundle under its own key, so the started activity can tell how it was opened.
 */
package com.lormelia.core.bizhi;

import android.app.WallpaperManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;

import com.dravovo.mdroid.MBaseAppData;
import com.dravovo.mdroid.tools.PrefsUtil;
import com.dravovo.mdroid.tools.Tools;
import com.lormelia.core.bizhi.info.ImageDbnfo;
import com.lormelia.core.bizhi.info.ImageInfo;
import com.lormelia.core.bizhi.ui.WallPaperDetailActivity;
import com.lormelia.core.bizhi.ui.WallPaperListActivity;

import java.lang.reflect.Method;
import java.util.List;

public class WallPaperUtils {
    public static final String key_Lock_WallPaper = "key_lock_wallpapere";   //进入锁屏的图片id
    public static final String key_Lock_WallPaperType = "key_lock_wallpaper_type";//进入锁屏的图片的保存的类型

    /**
     * Returns true only when the reflected call finishes. Any Throwable, including
     * NoSuchMethodException when the manager class lacks the method, is printed and gives false.
     */
    public static boolean setLockWallPaper(Context context, Bitmap bitmap) {
        boolean success = false;
        try {
            WallpaperManager wm = WallpaperManager.getInstance(context.getApplicationContext());
            // Lock screen setter is not public API, so it is looked up by reflection
            Method method = wm.getClass().getMethod("setBitmapToLockWallpaper", Bitmap.class);
            method.invoke(wm, bitmap);
            success = true;
        } catch (Throwable tr) {
            tr.printStackTrace();
        }
        return success;
    }

    public static void openDetail(Context context, ImageInfo info) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("info", info);
        Tools.openActivity(context, WallPaperDetailActivity.class, bundle);
    }

    public static void openDetail(Context context, ImageDbnfo dbnfo) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("local", dbnfo);
        Tools.openActivity(context, WallPaperDetailActivity.class, bundle);
    }

    /**
     * A null or empty list opens nothing. The list is serialised with the shared Gson instance and
     * passed as a JSON string under "json", not as a Serializable.
     */
    public static void openDetail(Context context, List<ImageInfo> arrayList) {
        if (arrayList == null || arrayList.size() == 0)
            return;
        String json = MBaseAppData.getGson().toJson(arrayList);
        Bundle bundle = new Bundle();
        bundle.putString("json", json);
        Tools.openActivity(context, WallPaperDetailActivity.class, bundle);
    }

    /**
     * The boolean "local" flag tells the list screen to show stored images. It shares its key name
     * with the detail helper above but goes to a different activity.
     */
    public static void openLocalList(Context context) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("local", true);
        Tools.openActivity(context, WallPaperListActivity.class, bundle);
    }

    public static void openSearch(Context context, String key) {
        Bundle bundle = new Bundle();
        bundle.putString("key", key);
        Tools.openActivity(context, WallPaperListActivity.class, bundle);
    }

    /**
     * Stores the chosen image id and its save type under the two keys above, overwriting any
     * earlier pair.
     */
    public static void saveWallpaper(String id, int type) {
        PrefsUtil.setInt(key_Lock_WallPaperType, type);
        PrefsUtil.setString(key_Lock_WallPaper, id);
    }
}
