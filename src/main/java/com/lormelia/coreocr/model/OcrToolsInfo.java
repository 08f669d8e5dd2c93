/*
 * Serializable entry for one tool item; the four-argument constructor sets type, name, icon and
 * cls, leaving childType 0 and srcCamera false.
 */
package com.lormelia.coreocr.model;

import java.io.Serializable;

/**
 * 应用工具项封装类
 */
public class OcrToolsInfo implements Serializable {
	public int type = 1;	//项目布局类型
	public int icon;
	public int childType=0;
	public String name;
	public boolean srcCamera = false;
	public String cls;

	public OcrToolsInfo(){

	}

	public OcrToolsInfo(int type, String name, int icon, String cls) {
		this.type = type;
		this.name = name;
		this.icon = icon;
		this.cls = cls;
	}
}
