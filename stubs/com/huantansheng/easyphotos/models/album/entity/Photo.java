// Stand-in for EasyPhotos' Photo (com.huantansheng.easyphotos): a picked or made picture and its file path.
package com.huantansheng.easyphotos.models.album.entity;

public class Photo {
    public String path;

    public Photo(String path) {
        this.path = path;
    }
}
