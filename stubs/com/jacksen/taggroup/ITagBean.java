// Small replacement for the SuperTagGroup library (com.jacksen.taggroup): how one tag looks, built by
// ITagBean.Builder. Only the members the app calls.
package com.jacksen.taggroup;

public class ITagBean {
    String tag;
    float cornerRadius;
    int horizontalPadding;
    int textColor;
    int bgColor;

    public static class Builder {
        private final ITagBean bean = new ITagBean();

        public Builder setTag(String tag) {
            bean.tag = tag;
            return this;
        }

        public Builder setCornerRadius(float cornerRadius) {
            bean.cornerRadius = cornerRadius;
            return this;
        }

        public Builder setHorizontalPadding(int horizontalPadding) {
            bean.horizontalPadding = horizontalPadding;
            return this;
        }

        public Builder setTextColor(int textColor) {
            bean.textColor = textColor;
            return this;
        }

        public Builder setBgColor(int bgColor) {
            bean.bgColor = bgColor;
            return this;
        }

        public ITagBean create() {
            return bean;
        }
    }
}
