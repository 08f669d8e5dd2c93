package com.smile.zjz.model;

/**
 * A banner page: a drawable (resId above 0) or else an image address.
 */
public class AdvertCustomData {
    /**
     * Left at its default 0 when the page is shown from url.
     */
    public int resId;
    public String url;
}
