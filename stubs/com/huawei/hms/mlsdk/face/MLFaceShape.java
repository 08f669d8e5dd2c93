// Stand-in for the HMS ML Kit face contour (com.huawei.hms.mlsdk.face.MLFaceShape).
package com.huawei.hms.mlsdk.face;

import com.huawei.hms.mlsdk.common.MLPosition;

import java.util.List;

public class MLFaceShape {

    private final List<MLPosition> points;

    public MLFaceShape(List<MLPosition> points) {
        this.points = points;
    }

    public List<MLPosition> getPoints() {
        return points;
    }
}
