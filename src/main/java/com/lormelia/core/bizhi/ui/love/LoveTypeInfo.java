/*
 * Serializable model for one phrase category: an id, a type1 name, two color ints, and detail, the
 * list of its sub-categories, each with an id2 and a type2 name.
 */
package com.lormelia.core.bizhi.ui.love;

import java.io.Serializable;
import java.util.List;

public class LoveTypeInfo implements Serializable {
    public String id;
    public String type1;
    public int fontColor;
    public int bgColor;
    public List<LoveTypeChildInfo> detail;

    public  class LoveTypeChildInfo implements Serializable {
        public String id2;
        public String type2;
    }
}
