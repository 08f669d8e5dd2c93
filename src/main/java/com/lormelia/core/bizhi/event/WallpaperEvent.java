/*
 * Two event types passed between wallpaper screens; only ImageClickEvent carries data, with its
 * image location set once in the constructor.
 */
package com.lormelia.core.bizhi.event;

/**
 * 壁纸Event通知
 */
public class WallpaperEvent {
    /**
     * 点击大图，显示或隐藏底部按钮
     */
    public static class HiddeEvent {
    }

    /**
     * 选中的图片（网络地址或本地路径）
     */
    public static class ImageClickEvent {
        private String url;

        public ImageClickEvent(String url) {
            this.url = url;
        }

        public String getUrl() {
            return url;
        }
    }
}
