/*
 * A serialisable watermark setting edited by PopupMenuWater. It defaults to one placeholder label
 * and the first colour of the shared colour list.
 */
package com.lormelia.coreocr.tools;

import com.lormelia.coreocr.CoreConstants;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 水印工具类
 */
public class WaterInfo implements Serializable {

    public int fontSize = 20; // 字体大小
    public int alpha = 255; // 透明度
    public int degress = -45; // 旋转角度
    /**
     * Lines of watermark text; PopupMenuWater keeps at most two.
     */
    public List<String> labels;
    public int color; // 字体颜色

    public WaterInfo() {
        labels = new ArrayList<>();
        labels.add("仅限于XXX使用");
        // Taking index 0 needs the colour list to be non-empty.
        color = CoreConstants.WATER_COLOR_LIST().get(0);
    }

}
