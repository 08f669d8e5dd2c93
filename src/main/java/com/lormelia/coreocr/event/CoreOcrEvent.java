/*
 * Five small holder classes, each wrapping one value that is set in its constructor and only read
 * back through a getter: a path string, raw image bytes, or a Bitmap. None has a setter, so an
 * instance keeps the reference it was built with.
 */
package com.lormelia.coreocr.event;

import android.graphics.Bitmap;

/**
 * 图片Event通知
 *
 */
public class CoreOcrEvent {
    /**
     * 头像Path
     */
    public static class HeadEvent {
        private String url;

        public HeadEvent(String url) {
            this.url = url;
        }

        public String getUrl() {
            return this.url;
        }
    }

    /**
     * Bitmap字节
     */
    public static class BitmapEvent {
        private byte[] bytes;

        public BitmapEvent(byte[] bytes) {
            this.bytes = bytes;
        }

        /**
         * Despite the name, this returns the stored byte array itself, not a decoded Bitmap; a
         * caller that changes the array changes what later readers of this event see.
         */
        public byte[] getBitmap() {
            return this.bytes;
        }
    }

    /**
     * 电子签名
     */
    public static class ElecSignEvent {
        private String mPath;

        public ElecSignEvent(String path) {
            this.mPath = path;
        }

        public String getPath() {
            return this.mPath;
        }
    }

    /**
     * 编辑图片
     */
    public static class EditImageEvent {
        private String mPath;

        public EditImageEvent(String path) {
            this.mPath = path;
        }

        public String getPath() {
            return this.mPath;
        }
    }

    /**
     * 抠图返回
     */
    public static class MattEvent {
        private Bitmap bmp;

        public MattEvent(Bitmap bmp) {
            this.bmp = bmp;
        }

        public Bitmap getBitmap() {
            return this.bmp;
        }
    }

}
