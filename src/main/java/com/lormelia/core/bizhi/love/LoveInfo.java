/*
 * Serializable dialogue entry whose F_Content2 holds one line per turn. getDetailList splits it
 * into speaker-tagged LoveDetalInfo lines and pulls a prefixed F_Content1 in as the first line.
 */
package com.lormelia.core.bizhi.love;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class LoveInfo implements Serializable{
    public String F_Id;
    public String F_Type1;
    public String F_Type2;//子分类
    public String F_Content1;
    public String F_Content2;
    public String F_EnabledMark;
    public int F_SortCode;
    public int F_ShareTimes;//分享次数

    public List<LoveDetalInfo> getDetailList(){
        List<LoveDetalInfo> list = new ArrayList<>();
        // F_Content2 must be non-null here. An empty string still yields one line.
        String[] arr = this.F_Content2.split("\n");
        int lenth = arr.length;
        for (int i = 0; i < lenth; i++) {
            LoveDetalInfo info = new LoveDetalInfo();
            String text = arr[i];
            // Any line that does not start with "男", empty lines included, is tagged "女". For
            // example, "男:嗨\n女:好" gives two lines tagged 男 and 女.
            if (text.startsWith("男")){
                info.xb = "男";
            }else{
                info.xb = "女";
            }
            info.txt = text;
            list.add(info);
        }
        // A prefixed F_Content1 is inserted at index 0 and then set to null. A second call
        // therefore no longer adds it, and callers see a null title afterwards.
        if (F_Content1!=null){
            if (F_Content1.startsWith("男:")||F_Content1.startsWith("男：")){
                LoveDetalInfo info = new LoveDetalInfo();
                info.xb = "男";
                info.txt = F_Content1;
                list.add(0,info);
                F_Content1 = null;
            }else if(F_Content1.startsWith("女:")||F_Content1.startsWith("女：")){
                LoveDetalInfo info = new LoveDetalInfo();
                info.xb = "女";
                info.txt = F_Content1;
                list.add(0,info);
                F_Content1 = null;
            }
        }
        return list;
    }
    /**
     * A non-static inner class, so each instance holds its outer LoveInfo and serializing one also
     * serializes that LoveInfo.
     */
    public class LoveDetalInfo implements Serializable{
        public String xb;//性别
        public String txt;
    }
}
