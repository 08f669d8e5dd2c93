/*
 * Holds shared wallpaper values: three channel ids, a global click-mode flag that the list
 * adapters read, and a palette of colour resources from which bgRandom picks one placeholder
 * colour at random.
 */
package com.lormelia.core.bizhi;

import com.dravovo.mdroid.model.MenuParamInfo;
import com.lormelia.core.bizhi.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class WallPaperConstants {

    public static final int channel_sj = 0;
    public static final int channel_wp = 1;
    public static final int channel_360 = 2;

    /**
     * When true, both adapters post an ImageClickEvent on the EventBus instead of opening the
     * detail screen.
     */
    public static boolean ImageClickEvent = false;//点击首页，监听该点击事件

    /**
     * Each entry carries only a colour resource, and its two text fields are empty. A fresh list
     * is built on every call.
     */
    public static List<MenuParamInfo> bgColorList() {
        List<MenuParamInfo> list = new ArrayList<>();
        list.add(new MenuParamInfo("", "", R.color.peachpuff));
        list.add(new MenuParamInfo("", "", R.color.salmon));
        list.add(new MenuParamInfo("", "", R.color.azure));
        list.add(new MenuParamInfo("", "", R.color.lightcoral));
        list.add(new MenuParamInfo("", "", R.color.plum));

        list.add(new MenuParamInfo("", "", R.color.paleturquoise));
        list.add(new MenuParamInfo("", "", R.color.orange));
        list.add(new MenuParamInfo("", "", R.color.fuchsia));
        list.add(new MenuParamInfo("", "", R.color.orchid));
        return list;
    }

    public static int bgRandom() {
        Random random = new Random();
        // Any of the colours, e.g. with nine entries the index ranges 0..8.
        int index = random.nextInt(bgColorList().size());
        // The list is built again here, so the index from the first build stays valid only because
        // both builds hold the same nine entries.
        return bgColorList().get(index).getColor();
    }

}
