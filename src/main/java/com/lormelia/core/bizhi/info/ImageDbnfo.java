/*
 * A saved wallpaper as a row of xUtils' "wallpaper" table, holding the database-made id, the
 * source address and the local file path.
 */
package com.lormelia.core.bizhi.info;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

import java.io.Serializable;

/**
 * A downloaded wallpaper: its address and the file it was saved to.
 */
@Table(name = "wallpaper")
public class ImageDbnfo implements Serializable {
    /**
     * autoGen means the database assigns this id when the row is inserted.
     */
    @Column(name = "id", isId = true, autoGen = true)
    private int id;
    @Column(name = "url")
    private String url;
    @Column(name = "path")
    private String path;

    public ImageDbnfo() {
    }

    public ImageDbnfo(String url, String path) {
        this.url = url;
        this.path = path;
    }

    public String getPath() {
        return path;
    }
}
