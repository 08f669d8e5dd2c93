// Stand-in for the HMS ML Kit segmentation result (com.huawei.hms.mlsdk.imgseg.MLImageSegmentation):
// the subject on a transparent background, at the frame's size.
package com.huawei.hms.mlsdk.imgseg;

import android.graphics.Bitmap;

public class MLImageSegmentation {

    private final Bitmap foreground;

    public MLImageSegmentation(Bitmap foreground) {
        this.foreground = foreground;
    }

    public Bitmap getForeground() {
        return foreground;
    }
}
