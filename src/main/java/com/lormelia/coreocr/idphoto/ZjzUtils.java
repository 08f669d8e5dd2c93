/*
 * Turns a photo spec's pixel size into LinearLayout parameters for a preview panel, scaling width
 * and height by the same factor so the aspect ratio holds apart from integer truncation.
 * getPanelLayoutParams picks one of two factor tables by the start height it is given. Both tables
 * read the size through PhotoSize, whose getters return 0 for an unparsable ppiSize, which yields
 * a 0×0 panel.
 */
package com.lormelia.coreocr.idphoto;

import android.widget.LinearLayout;

import com.lormelia.coreocr.idphoto.model.PhotoSize;

public class ZjzUtils {
	/**
	 * Only a start height of exactly 960 uses the smaller factors; every other value uses the
	 * common table.
	 */
	public static LinearLayout.LayoutParams getPanelLayoutParams(int bestStartHeight,PhotoSize mPhotoSize){
		if(bestStartHeight==960) {
			return initPannelSmall(mPhotoSize);
		}else{
			return initPannelCommon(mPhotoSize);
		}
	}
	
	
	private static LinearLayout.LayoutParams initPannelCommon(PhotoSize mPhotoSize){
		LinearLayout.LayoutParams rl;
		int height = mPhotoSize.getHeight();
		int width = mPhotoSize.getWidth();
		if(height <= 400){
			width = (int)(width*3.5);
			height = (int)(height*3.5);
		}
		if(height <=450){
			width = width*3;
			height = height*3;
		}
		// Example: a height of 600 falls through to the 650 branch and doubles to 1200, while a
		// height of 1200 takes the 0.9 branch and becomes 1080.
		if(height <=500){
			width = (int)(width*2.5);
			height = (int)(height*2.5);
		}else if(height <=650){
			width = width*2;
			height = height*2;
		}else if(height <= 1000){
			width = (int)(width*1.5);
			height = (int)(height*1.5);
		}else if(height <=1400){
			width = (int)(width*0.9);
			height = (int)(height*0.9);
		}else if(height <=1500){
			width = (int)(width*0.8);
			height = (int)(height*0.8);
		}else {
			if(height>1500){
				width = width /3;
				height = height/3;
			}
		}
		rl = new LinearLayout.LayoutParams(width, height);
		return rl;
	}
	
	
	private static LinearLayout.LayoutParams initPannelSmall(PhotoSize mPhotoSize){
		LinearLayout.LayoutParams rl;
		int height = mPhotoSize.getHeight();
		int width = mPhotoSize.getWidth();
		if(height <= 400){
			width = (int)(width*3.2);
			height = (int)(height*3.2);
		}
		if(height <=450){
			width = (int)(width*2.5);
			height = (int)(height*2.5);
		}
		if(height <=500){
			width = width*2;
			height = height*2;
		}else if(height <=650){
			width = (int)(width*1.5);
			height = (int)(height*1.5);
		}else if(height <= 1000){
			width = width*1;
			height = height*1;
		}else if(height <=1400){
			width = (int)(width*0.7);
			height = (int)(height*0.7);
		}else if(height <=1500){
			width = (int)(width*0.5);
			height = (int)(height*0.5);
		}else {
			if(height>1500){
				width = width /4;
				height = height/4;
			}
		}
		rl = new LinearLayout.LayoutParams(width, height);
		return rl;
	}
}
