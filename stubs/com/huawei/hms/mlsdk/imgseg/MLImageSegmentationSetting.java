// Stand-in for the HMS ML Kit segmentation settings (com.huawei.hms.mlsdk.imgseg.MLImageSegmentationSetting).
// The stand-in analyzer has one way of separating the subject, so the type and exact mode are
// accepted and do not change it.
package com.huawei.hms.mlsdk.imgseg;

public class MLImageSegmentationSetting {

    public static final int BODY_SEG = 0;

    public static class Factory {

        public Factory setAnalyzerType(int analyzerType) {
            return this;
        }

        public Factory setExact(boolean exact) {
            return this;
        }

        public MLImageSegmentationSetting create() {
            return new MLImageSegmentationSetting();
        }
    }
}
