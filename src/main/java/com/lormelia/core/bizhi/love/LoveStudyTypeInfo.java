/*
 * Serializable study category with title, colors, its original request index, and child categories
 * of the same type.
 */
package com.lormelia.core.bizhi.love;

import java.io.Serializable;
import java.util.List;

public class LoveStudyTypeInfo implements Serializable {
    public String id;
    public String title;
    public int bgColor;
    public int fontColor;
    public int timeId;

    public List<LoveStudyTypeInfo> list;
}
