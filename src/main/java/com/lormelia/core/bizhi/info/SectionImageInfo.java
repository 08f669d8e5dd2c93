/*
 * Wraps an ImageInfo as a section list item, or builds a header row that carries only a name.
 */
package com.lormelia.core.bizhi.info;

import com.chad.library.adapter.base.entity.SectionEntity;

public class SectionImageInfo extends SectionEntity<ImageInfo> {
    public SectionImageInfo(boolean isHeader, String name) {
        super(isHeader,name);
    }

    public SectionImageInfo(ImageInfo info) {
        super(info);
    }
}
