/*
 * Serializable record with id, two type fields, image file, title, and text fields F_Mark, F_Intr
 * and F_RegTime.
 */
package com.lormelia.core.bizhi.love;

import java.io.Serializable;

public class LoveTalkInfo implements Serializable{
    public String F_Id;
    public String F_Type1;
    public String F_Type2;
    public String F_ShowImgFile;
    public String F_Title;
    public String F_Mark;
    public String F_Intr;
    public String F_RegTime;
}
