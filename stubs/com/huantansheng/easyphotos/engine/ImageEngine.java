// Small replacement for EasyPhotos' ImageEngine (com.huantansheng.easyphotos): the replacement's
// album is the picture picker (PictureSelector), so its engine is the picker's image engine.
package com.huantansheng.easyphotos.engine;

public interface ImageEngine extends com.luck.picture.lib.engine.ImageEngine {
}
