/*
 * A Serializable record of one wallpaper, so a whole ImageInfo can be passed, for example, as an
 * Intent extra. It holds two ids, a title, a source type and four picture addresses, all written
 * through setters or the public field.
 */
package com.lormelia.core.bizhi.info;

import android.content.Context;

import java.io.Serializable;

/**
 * One wallpaper: its full-size address and three thumbnail sizes.
 */
public class ImageInfo implements Serializable {
    /**
     * id and pid are kept as strings, as received; nothing in this class parses them.
     */
    private String id;
    private String pid;
    private String url;
    /**
     * The three thumbnail addresses run from smallest to largest.
     */
    private String thumbSmall;
    private String thumbMiddle;
    private String thumbBig;
    private String title;
    /**
     * 0 360壁纸, 1 安卓壁纸
     */
    public int srcType;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    /**
     * The full-size picture, the one that is set, saved and shared.
     */
    public String getUrl(Context context) {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getThumbSmall() {
        return thumbSmall;
    }

    public void setThumbSmall(String thumbSmall) {
        this.thumbSmall = thumbSmall;
    }

    public String getThumbMiddle() {
        return thumbMiddle;
    }

    public void setThumbMiddle(String thumbMiddle) {
        this.thumbMiddle = thumbMiddle;
    }

    public void setThumbBig(String thumbBig) {
        this.thumbBig = thumbBig;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
