/*
 * Holds static presets for the UI: a fixed theme array plus factory methods for background
 * choices, watermark colours and watermark entries. Each method builds and returns a new ArrayList
 * on every call, so a caller may change its copy without affecting others.
 */
package com.lormelia.coreocr;

import android.graphics.Color;

import com.dravovo.mdroid.model.MenuParamInfo;
import com.dravovo.mdroid.model.ThemeInfo;

import java.util.ArrayList;
import java.util.List;

public class CoreConstants {

    /**
     * Twelve name and hex colour pairs, kept in a public array that callers can reassign or change
     * in place.
     */
    public static ThemeInfo[] Themes = {
            new ThemeInfo("豆瓣青", "#22b892"), new ThemeInfo("豌豆绿", "#33a81c"),
            new ThemeInfo("小米橙", "#fd5100"), new ThemeInfo("淡淡黄", "#feaf16"),
            new ThemeInfo("果彤黄", "#ec6827"), new ThemeInfo("脑残粉", "#fd5ac7"),
            new ThemeInfo("女神粉", "#ff687b"), new ThemeInfo("闷骚紫", "#8032b9"),
            new ThemeInfo("草莓紫", "#7c6fc1"), new ThemeInfo("空蓝", "#61b4fa"),
            new ThemeInfo("碧蓝", "#4dc7cc"), new ThemeInfo("酞蓝", "#4c6fc9")
    };

    public static List<MenuParamInfo> bgBasicList(){
        List<MenuParamInfo> lstBgColor = new ArrayList<>();
        // Every background entry shares the photo_bg drawable and differs only in its mipmap. This
        // white entry is the only one across the four lists whose first argument is "1" instead of
        // "0".
        lstBgColor.add(new MenuParamInfo("0", R.drawable.photo_bg, R.mipmap.bg_blue));
        lstBgColor.add(new MenuParamInfo("1", R.drawable.photo_bg, R.mipmap.bg_white));
        lstBgColor.add(new MenuParamInfo("0", R.drawable.photo_bg, R.mipmap.bg_red2));
        lstBgColor.add(new MenuParamInfo("0", R.drawable.photo_bg, R.mipmap.bg_gradient));
        lstBgColor.add(new MenuParamInfo("0", R.drawable.photo_bg, R.mipmap.bg_gray));
        lstBgColor.add(new MenuParamInfo("0", R.drawable.photo_bg, R.mipmap.bg_tanhui));
        return lstBgColor;
    }

    /**
     * Six entries, the same size as the basic list.
     */
    public static List<MenuParamInfo> bgFashionList(){
        List<MenuParamInfo> lstBgColor = new ArrayList<>();
        lstBgColor.add(new MenuParamInfo("0", R.drawable.photo_bg, R.mipmap.bg_fenxia));
        lstBgColor.add(new MenuParamInfo("0", R.drawable.photo_bg, R.mipmap.bg_tianceng));
        lstBgColor.add(new MenuParamInfo("0", R.drawable.photo_bg, R.mipmap.bg_tea));
        lstBgColor.add(new MenuParamInfo("0", R.drawable.photo_bg, R.mipmap.bg_runhuang));
        lstBgColor.add(new MenuParamInfo("0", R.drawable.photo_bg, R.mipmap.bg_yinzi));
        lstBgColor.add(new MenuParamInfo("0", R.drawable.photo_bg, R.mipmap.bg_red));
        return lstBgColor;
    }

    public static List<MenuParamInfo> bgMoreList(){
        List<MenuParamInfo> lstBgColor = new ArrayList<>();
        lstBgColor.add(new MenuParamInfo("0", R.drawable.photo_bg, R.mipmap.bg_yahong));
        lstBgColor.add(new MenuParamInfo("0", R.drawable.photo_bg, R.mipmap.bg_jiaohei));
        lstBgColor.add(new MenuParamInfo("0", R.drawable.photo_bg, R.mipmap.bg_lenghui));
        lstBgColor.add(new MenuParamInfo("0", R.drawable.photo_bg, R.mipmap.bg_chunlan));
        lstBgColor.add(new MenuParamInfo("0", R.drawable.photo_bg, R.mipmap.bg_subai));
        lstBgColor.add(new MenuParamInfo("0", R.drawable.photo_bg, R.mipmap.bg_lengzi));
        return lstBgColor;
    }

    /**
     * Every mipmap here also appears in the fashion or more list, so this list reuses existing
     * backgrounds in a new order.
     */
    public static List<MenuParamInfo> bgMarryList(){
        List<MenuParamInfo> lstBgColor = new ArrayList<>();
        lstBgColor.add(new MenuParamInfo("0", R.drawable.photo_bg, R.mipmap.bg_red));
        lstBgColor.add(new MenuParamInfo("0", R.drawable.photo_bg, R.mipmap.bg_yahong));
        lstBgColor.add(new MenuParamInfo("0", R.drawable.photo_bg, R.mipmap.bg_fenxia));
        lstBgColor.add(new MenuParamInfo("0", R.drawable.photo_bg, R.mipmap.bg_tianceng));
        lstBgColor.add(new MenuParamInfo("0", R.drawable.photo_bg, R.mipmap.bg_tea));
        lstBgColor.add(new MenuParamInfo("0", R.drawable.photo_bg, R.mipmap.bg_runhuang));
        return lstBgColor;
    }

    public static List<Integer> WATER_COLOR_LIST() {
        List<Integer> list = new ArrayList<>();
        // Color.parseColor on a six-digit hex string gives an opaque ARGB int, so "#AEAEAE"
        // becomes 0xFFAEAEAE.
        list.add(Color.parseColor("#AEAEAE"));
        list.add(Color.parseColor("#303030"));
        list.add(Color.parseColor("#ed1212"));
        list.add(Color.parseColor("#428edc"));
        list.add(Color.parseColor("#823427"));
        list.add(Color.parseColor("#6d8e97"));
        return list;
    }

    /**
     * Each of the three entries pairs a label with an int value of -45, 0 or -90, kept in that
     * order.
     */
    public static List<MenuParamInfo> WATER_DEGRESS_LIST(){
        List<MenuParamInfo> list = new ArrayList<>();
        list.add(new MenuParamInfo("左斜", -45));
        list.add(new MenuParamInfo("水平", 0));
        list.add(new MenuParamInfo("垂直", -90));
        return list;
    }
}
