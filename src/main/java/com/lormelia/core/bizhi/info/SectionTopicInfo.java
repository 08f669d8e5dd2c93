/*
 * Section item for image lists whose header rows carry an ImageTypeInfo titled by its name, while
 * item rows wrap an ImageInfo.
 */
package com.lormelia.core.bizhi.info;

import com.chad.library.adapter.base.entity.SectionEntity;

public class SectionTopicInfo extends SectionEntity<ImageInfo> {
    private ImageTypeInfo info;

    public SectionTopicInfo(boolean isHeader,ImageTypeInfo info) {
        // The info argument must be non-null, because its name is read before the field is set.
        super(isHeader,info.getName());
        this.info = info;
    }

    public SectionTopicInfo(ImageInfo info) {
        super(info);
    }

    public ImageTypeInfo getInfo() {
        return info;
    }

    public void setInfo(ImageTypeInfo info) {
        this.info = info;
    }
}
