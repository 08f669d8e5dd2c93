// Stand-in for the HMS ML Kit face result (com.huawei.hms.mlsdk.face.MLFace): its contours by type.
package com.huawei.hms.mlsdk.face;

import android.util.SparseArray;

public class MLFace {

    private final SparseArray<MLFaceShape> shapes;

    public MLFace(SparseArray<MLFaceShape> shapes) {
        this.shapes = shapes;
    }

    public MLFaceShape getFaceShape(int type) {
        return shapes.get(type);
    }
}
