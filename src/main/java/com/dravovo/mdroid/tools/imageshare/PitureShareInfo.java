package com.dravovo.mdroid.tools.imageshare;

import java.util.List;

/**
 * What a share picture shows: a title, the images from top to bottom and an image at the bottom.
 */
public class PitureShareInfo {
    public String mTitle;
    /**
     * 0 means no bottom image.
     */
    public int mBootomImageResId;
    /**
     * File paths, drawn in list order.
     */
    public List<String> imageList;
}
