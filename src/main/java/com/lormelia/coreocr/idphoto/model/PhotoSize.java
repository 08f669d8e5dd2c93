/*
 * Photo spec stored as a BmobObject; its pixel width and height are parsed from ppiSize text split
 * on a lowercase x.
 */
package com.lormelia.coreocr.idphoto.model;

import cn.bmob.v3.BmobObject;

public class PhotoSize extends BmobObject {
	
	public String memo; //规格备注
	public String name;
	public double fileSize;
	public String colors;
	public int type;
	public int dpi;
	public String printSize;
	public String ppiSize;
	
	/**
	 * For "100x200" width is 100 and height 200; null or unparsable text prints the stack trace
	 * and yields 0.
	 */
	public int getWidth() {
		int width = 0;
		try {
			width = Integer.parseInt(ppiSize.split("x")[0]);
		}catch (Exception e) {
			e.printStackTrace();
		}
		
		return width;
	}
	
	public int getHeight() {
		int height =0;
		try {
			height = Integer.parseInt(ppiSize.split("x")[1]);
		}catch (Exception e) {
			e.printStackTrace();
		}
		
		return height;
	}
}
