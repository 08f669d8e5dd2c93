/*
 * Serializable record with id, typeId, picture URL, type, title, date and author strings.
 */
package com.lormelia.core.bizhi.love;

import java.io.Serializable;

public class LoveArticleInfo implements Serializable {
    public String id;
    public String typeId;
    public String picUrl;
    public String type;
    public String title;
    public String date;
    public String author;
}
