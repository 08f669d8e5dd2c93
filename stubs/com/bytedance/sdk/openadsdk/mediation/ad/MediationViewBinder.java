// Stand-in for the ad SDK (no ad service: each request gets one plain placeholder ad).
package com.bytedance.sdk.openadsdk.mediation.ad;

/** Layout and view ids of a self-rendered ad; only kept. */
public class MediationViewBinder {

    public final int layoutId;
    public final int titleId;
    public final int descriptionTextId;
    public final int sourceId;
    public final int mainImageId;
    public final int callToActionId;
    public final int logoLayoutId;
    public final int iconImageId;

    private MediationViewBinder(Builder b) {
        layoutId = b.layoutId;
        titleId = b.titleId;
        descriptionTextId = b.descriptionTextId;
        sourceId = b.sourceId;
        mainImageId = b.mainImageId;
        callToActionId = b.callToActionId;
        logoLayoutId = b.logoLayoutId;
        iconImageId = b.iconImageId;
    }

    public static class Builder {
        private final int layoutId;
        private int titleId;
        private int descriptionTextId;
        private int sourceId;
        private int mainImageId;
        private int callToActionId;
        private int logoLayoutId;
        private int iconImageId;

        public Builder(int layoutId) {
            this.layoutId = layoutId;
        }

        public Builder titleId(int id) {
            titleId = id;
            return this;
        }

        public Builder descriptionTextId(int id) {
            descriptionTextId = id;
            return this;
        }

        public Builder sourceId(int id) {
            sourceId = id;
            return this;
        }

        public Builder mainImageId(int id) {
            mainImageId = id;
            return this;
        }

        public Builder callToActionId(int id) {
            callToActionId = id;
            return this;
        }

        public Builder logoLayoutId(int id) {
            logoLayoutId = id;
            return this;
        }

        public Builder iconImageId(int id) {
            iconImageId = id;
            return this;
        }

        public MediationViewBinder build() {
            return new MediationViewBinder(this);
        }
    }
}
