package com.dravovo.camerasdk.model;

import com.dravovo.camerasdk.library.filter.util.ImageFilterTools;

/**
 * One filter in the filter strip: its name and the filter it makes.
 */
public class Filter_Effect_Info {

    private final String name;
    /**
     * The item keeps the type, not a filter. ImageFilterTools.createFilterForType makes the filter
     * from it.
     */
    private final ImageFilterTools.FilterType filterType;

    public Filter_Effect_Info(String name, ImageFilterTools.FilterType filterType) {
        this.name = name;
        this.filterType = filterType;
    }

    public String getName() {
        return name;
    }

    public ImageFilterTools.FilterType getFilterType() {
        return filterType;
    }
}
