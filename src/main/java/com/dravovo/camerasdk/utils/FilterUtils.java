/*
 * Builds a new list of the filter strip's entries on each call. List order is the strip order, so
 * the adapter's selected position indexes into this list.
 */
package com.dravovo.camerasdk.utils;

import com.dravovo.camerasdk.library.filter.util.ImageFilterTools.FilterType;
import com.dravovo.camerasdk.model.Filter_Effect_Info;

import java.util.ArrayList;
import java.util.List;

/**
 * The filters offered in the filter strip, in order.
 */
public class FilterUtils {

    public static List<Filter_Effect_Info> getEffectList() {
        List<Filter_Effect_Info> list = new ArrayList<>();
        // Position 0 matches the adapter's initial selected index, so this unfiltered entry starts
        // out marked.
        list.add(new Filter_Effect_Info("原图", FilterType.NORMAL));
        list.add(new Filter_Effect_Info("黑白", FilterType.GRAYSCALE));
        list.add(new Filter_Effect_Info("怀旧", FilterType.SEPIA));
        list.add(new Filter_Effect_Info("反色", FilterType.INVERT));
        list.add(new Filter_Effect_Info("对比", FilterType.CONTRAST));
        list.add(new Filter_Effect_Info("明亮", FilterType.BRIGHTNESS));
        list.add(new Filter_Effect_Info("鲜艳", FilterType.SATURATION));
        list.add(new Filter_Effect_Info("暖色", FilterType.WARM));
        list.add(new Filter_Effect_Info("冷色", FilterType.COOL));
        return list;
    }
}
