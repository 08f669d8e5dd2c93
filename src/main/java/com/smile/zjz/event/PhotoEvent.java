/*
 * Two plain event payloads: HeadEvent carries an image URL string, and PhotoDocEvent pairs a
 * PhotoDoc with an integer operation code whose meaning is agreed between the code that posts it
 * and the code that handles it.
 */
package com.smile.zjz.event;

import com.lormelia.coreocr.idphoto.model.PhotoDoc;

public class PhotoEvent {
	public static class HeadEvent {
		private String url;

		public HeadEvent(String url) {
			this.url = url;
		}

		public String getUrl() {
			return url;
		}
	}

	public static class PhotoDocEvent {
		private int opType;//操作类型
		private PhotoDoc info;

		public PhotoDocEvent(int opType, PhotoDoc info) {
			this.opType = opType;
			this.info = info;
		}

		public int getOpType() {
			return opType;
		}

		public PhotoDoc getInfo() {
			return info;
		}
	}

}
