/*
 * Serializable talk record with category fields, a title, a short intro, a content mark, and image
 * and time strings.
 */
package com.lormelia.core.bizhi.ui.love;

import java.io.Serializable;

public class LoveTalkInfo implements Serializable {
    public String F_Id;
    public String F_Type1; //分类内容
    public String F_Type2; //句型内容
    public String F_Title;
    public String F_Intr; //简述
    public String F_Mark; //内容标记
    public String F_ShowImgFile;
    public String F_RegTime;

}
