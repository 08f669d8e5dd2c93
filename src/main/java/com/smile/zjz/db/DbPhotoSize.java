/*
 * Loads stored photo-size rows except those whose synType is 3, ordered by id with the descending
 * flag set. A failed query is logged and yields an empty list, so callers never get null.
 */
package com.smile.zjz.db;

import com.dravovo.mdroid.tools.L;
import com.smile.zjz.AppData;
import com.lormelia.coreocr.idphoto.model.PhotoSize;

import java.util.ArrayList;
import java.util.List;

public class DbPhotoSize {
	public static List<PhotoSize> getList(int isSyn) {
		List<PhotoSize> list = null;
		try {
			list = AppData.db.selector(PhotoSize.class).where("synType", "!=", 3).orderBy("id", true).findAll();
		} catch (Exception e) {
			e.printStackTrace();
			L.e(e.getMessage());
		}
		if (list == null) {
			list = new ArrayList<>();
		}
		return list;
	}
}
