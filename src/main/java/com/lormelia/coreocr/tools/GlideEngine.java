package com.lormelia.coreocr.tools;

import com.huantansheng.easyphotos.engine.ImageEngine;

/**
 * The photo album's image loading (EasyPhotos), done by Glide as for the picture picker.
 */
public class GlideEngine extends com.dravovo.mdroid.tools.GlideEngine implements ImageEngine {

    private static GlideEngine instance;

    /**
     * Created on the first call and reused after that; there is no locking around the check.
     */
    public static GlideEngine getInstance() {
        if (instance == null) {
            instance = new GlideEngine();
        }
        return instance;
    }
}
