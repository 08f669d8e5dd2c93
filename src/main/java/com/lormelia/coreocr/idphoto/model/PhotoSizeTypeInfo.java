package com.lormelia.coreocr.idphoto.model;

import java.io.Serializable;

/**
 * A kind of ID photo (exam, visa, ...) with its icon; its id is the type of its sizes in zjz.db.
 */
public class PhotoSizeTypeInfo implements Serializable {
    /**
     * Also the key for this type's sizes in zjz.db, so changing an id changes which sizes the type
     * lists.
     */
    public int id;
    public String name;
    public int icon;

    public PhotoSizeTypeInfo(int id, String name, int icon) {
        this.id = id;
        this.name = name;
        this.icon = icon;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
