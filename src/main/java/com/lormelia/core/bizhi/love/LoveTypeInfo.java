/*
 * Holds one category (id, type1 name, two colour ints) and its detail list of subcategories, each
 * an id2 and type2.
 */
package com.lormelia.core.bizhi.love;

import java.io.Serializable;
import java.util.List;

public class LoveTypeInfo implements Serializable {
    public class LoveTypeChildInfo implements Serializable {
        public String id2;
        public String type2;
    }

    public String id;
    public String type1;
    public int bgColor;
    public int fontColor;
    public List<LoveTypeChildInfo> detail;
}
