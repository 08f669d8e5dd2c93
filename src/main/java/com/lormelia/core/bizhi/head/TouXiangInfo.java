/*
 * Serializable record of one item's fields, exposed as public fields for direct reading and
 * setting.
 */
package com.lormelia.core.bizhi.head;

import java.io.Serializable;

public class TouXiangInfo implements Serializable {
    private static final long serialVersionUID = 1L;
    public int id;
    public String cateId;
    public int count;
    public String desc;
    public String name;
    public String thumbUrl;
    public String url;
}
