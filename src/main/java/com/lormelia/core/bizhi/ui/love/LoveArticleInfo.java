package com.lormelia.core.bizhi.ui.love;

import java.io.Serializable;

/**
 * Serializable so it can travel in an Intent or Bundle extra.
 */
public class LoveArticleInfo implements Serializable {
    public String id; //文章ID
    public String date; //日期
    public String author; //编辑
    public String title; //标题
    public String type; //分类
    public String typeId; //分类ID
    public String picUrl; //封面地址
}
