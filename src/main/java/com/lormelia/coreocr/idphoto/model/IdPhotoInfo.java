/*
 * Public-field holder describing one ID photo spec, with no behavior or validation.
 */
package com.lormelia.coreocr.idphoto.model;

public class IdPhotoInfo {
	public String name;
	public String pixel;
	public String size;
	public int type;
	public int specID;
}
