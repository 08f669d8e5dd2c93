// Stand-in for the HMS ML Kit face analyzer (com.huawei.hms.mlsdk.face.MLFaceAnalyzer). There is
// no face model on this host, so it stays plain: every frame is answered with no faces.
package com.huawei.hms.mlsdk.face;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.mlsdk.common.MLFrame;

import java.util.ArrayList;
import java.util.List;

public class MLFaceAnalyzer {

    public Task<List<MLFace>> asyncAnalyseFrame(MLFrame frame) {
        return new Task<>(ArrayList::new);
    }
}
