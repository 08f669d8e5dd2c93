package com.smile.zjz.utils;

import android.content.Context;

import org.opencv.core.Mat;
import org.opencv.core.MatOfRect;
import org.opencv.core.Rect;
import org.opencv.core.Scalar;
import org.opencv.core.Size;
import org.opencv.objdetect.CascadeClassifier;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

/**
 * Finds objects (faces) in a grey image with an OpenCV Haar cascade kept as a raw resource.
 */
public class ObjectDetector {

    private final CascadeClassifier classifier;
    private final int minNeighbors;
    private final float minWidthRatio;
    private final float minHeightRatio;

    /**
     * @param minNeighbors   how many overlapping hits make an object
     * @param minWidthRatio  smallest object width, as a share of the image width
     * @param minHeightRatio smallest object height, as a share of the image height
     * @param rectColor      colour the callers mark found objects with
     */
    public ObjectDetector(Context context, int cascadeResId, int minNeighbors, float minWidthRatio,
                          float minHeightRatio, Scalar rectColor) throws Exception {
        // The classifier loads only from a file path, so the raw resource is copied out. One file
        // per resource id keeps two cascades apart, and the file is rewritten on every
        // construction.
        File file = new File(context.getCacheDir(), "cascade_" + cascadeResId + ".xml");
        try (InputStream in = context.getResources().openRawResource(cascadeResId);
             FileOutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
        }
        classifier = new CascadeClassifier(file.getAbsolutePath());
        // An unreadable or broken cascade fails here rather than at the first detection.
        if (classifier.empty()) {
            throw new IllegalStateException("cascade not loaded: " + file);
        }
        this.minNeighbors = minNeighbors;
        this.minWidthRatio = minWidthRatio;
        this.minHeightRatio = minHeightRatio;
    }

    /** The objects found in the grey image; they are also kept in objects. */
    public Rect[] detectObjectImage(Mat gray, MatOfRect objects) {
        // Example: a 480x640 image with both ratios at 0.2 finds nothing smaller than 96x128.
        Size minSize = new Size(gray.cols() * minWidthRatio, gray.rows() * minHeightRatio);
        // Each scan step grows the window by 10%, and the empty maximum size sets no upper limit.
        classifier.detectMultiScale(gray, objects, 1.1, minNeighbors, 0, minSize, new Size());
        return objects.toArray();
    }
}
