/*
 * One wallpaper category with its id, name, cover address and the wallpapers it contains. Being
 * Serializable, the whole category, list included, can be passed on in one piece.
 */
package com.lormelia.core.bizhi.info;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A wallpaper category; the field names are the keys of the category JSON.
 */
public class ImageTypeInfo implements Serializable {
    private String id;
    private String name;
    private String cover;
    /**
     * The list starts empty, so getImgList returns a list rather than null until setImgList
     * replaces it.
     */
    private List<ImageInfo> imgList = new ArrayList<>();

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCover() {
        return cover;
    }

    public List<ImageInfo> getImgList() {
        return imgList;
    }

    public void setImgList(List<ImageInfo> imgList) {
        this.imgList = imgList;
    }
}
