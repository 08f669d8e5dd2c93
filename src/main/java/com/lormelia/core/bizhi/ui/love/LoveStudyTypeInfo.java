/*
 * Serializable category node whose list holds child entries of the same type, passed between
 * screens.
 */
package com.lormelia.core.bizhi.ui.love;

import java.io.Serializable;
import java.util.List;

public class LoveStudyTypeInfo implements Serializable {
    public String id;
    public String title;
    public int timeId;
    public int fontColor;
    public int bgColor;
    public List<LoveStudyTypeInfo> list;
}
