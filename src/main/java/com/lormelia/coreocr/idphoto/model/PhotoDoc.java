/*
 * Photo record stored as a BmobObject; its PhotoSize lives as JSON text that Gson rebuilds on
 * every get, so edits reach photoSizeJson only through setPhotoSize.
 */
package com.lormelia.coreocr.idphoto.model;

import cn.bmob.v3.BmobObject;

import com.google.gson.Gson;

public class PhotoDoc extends BmobObject{
	public Integer userId;
	public String photoUrl;
	public String photoName;
	public String photoSizeJson;
	public String date;
	public double size; //尺寸
	public String dir;
	
	public PhotoSize getPhotoSize() {
		return new Gson().fromJson(photoSizeJson, PhotoSize.class);
	}

	public void setPhotoSize(PhotoSize photoSize) {
		this.photoSizeJson = new Gson().toJson(photoSize);
	}
}
