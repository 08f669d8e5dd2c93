// Stand-in for the HMS ML Kit point (com.huawei.hms.mlsdk.common.MLPosition).
package com.huawei.hms.mlsdk.common;

public class MLPosition {

    private final float x;
    private final float y;

    public MLPosition(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }
}
