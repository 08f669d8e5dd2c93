/*
 * Serializable photo spec that formats its pixel and millimeter sizes for display and parses its
 * colors text into integers.
 */
package com.lormelia.coreocr.idphoto.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PhotoSizeInfo implements Serializable{
	
	public String memo; //规格备注

	public int width; // 像素单位
	public int height; // 像素单位

	public int printWidth; // 毫米单位
	public int printHeight; // 毫米单位

	public String name;
	public String type;
	public String colors;
	public double size;

	public int ppi;

	public String getPPISize() {
		return width+"×"+height+" px";
	}

	public String getPrintSize() {
		return printWidth+"×"+printHeight+" mm";
	}

	/**
	 * 返回 colors 数组
	 */
	public List<Integer> getColorArr() {
		List<Integer> colorList = new ArrayList<>();
		if(colors != null) {
			// colors is split on a literal pipe, so "1|2|3" gives [1, 2, 3]; a non-numeric part
			// throws NumberFormatException, and null gives an empty list.
			String[] cs = colors.split("\\|");
			for (String str : cs) {
				colorList.add(Integer.parseInt(str));
			}
		}
		return colorList;
	}
}
