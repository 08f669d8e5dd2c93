// Stand-in for the ad SDK (no ad service: each request gets one plain placeholder ad).
package com.bytedance.sdk.openadsdk;

public final class TTAdConstant {

    public static final int IMAGE_MODE_LARGE_IMG = 1;

    public static final int INTERACTION_TYPE_BROWSER = 1;
    public static final int INTERACTION_TYPE_LANDING_PAGE = 2;
    public static final int INTERACTION_TYPE_DOWNLOAD = 3;
    public static final int INTERACTION_TYPE_DIAL = 4;

    private TTAdConstant() {
    }
}
