/*
 * Holds one talk record and turns its text into speaker-tagged lines for display. getDetailList
 * splits F_Content2 on newlines and tags each line 男 when it starts with 男, and 女 otherwise. A
 * F_Content1 that starts with a 男 or 女 prefix is moved to the front of that list, and the field is
 * cleared.
 */
package com.lormelia.core.bizhi.ui.love;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class LoveInfo implements Serializable {
    public String F_Id;
    public String F_Type1; //分类内容
    public String F_Type2; //句型内容
    public String F_Content1;
    public String F_Content2;
    public String F_EnabledMark; //有效标记
    public int F_SortCode;
    public int F_ShareTimes;

    public List<LoveDetalInfo> getDetailList() {
        List<LoveDetalInfo> list = new ArrayList<>();
        // F_Content2 must be non-null. An empty F_Content2 still yields one empty line tagged 女,
        // since split then returns a single empty element.
        String[] arr = F_Content2.split("\n");
        for (int i = 0; i < arr.length; i++) {
            LoveDetalInfo info = new LoveDetalInfo();
            String txt = arr[i];
            if (txt.startsWith("男")) {
                info.xb = "男";
            } else {
                info.xb = "女";
            }
            info.txt = txt;
            list.add(info);
        }

        if(F_Content1!=null) {
            if (F_Content1.startsWith("男:") || F_Content1.startsWith("男：")) {
                LoveDetalInfo info = new LoveDetalInfo();
                info.xb = "男";
                info.txt = F_Content1;
                list.add(0, info);
                // Once the field is cleared, a second call no longer adds this line, and the list
                // screen shows no heading for the record.
                F_Content1 = null;
            } else if (F_Content1.startsWith("女:") || F_Content1.startsWith("女：")) {
                LoveDetalInfo info = new LoveDetalInfo();
                info.xb = "女";
                info.txt = F_Content1;
                list.add(0, info);
                F_Content1 = null;
            }
        }

        return list;
    }

    public class LoveDetalInfo implements Serializable{
        public String xb;
        public String txt;
    }
}
