// Small replacement for the HMS ML Kit face analyzer (com.huawei.hms.mlsdk.face.MLFaceAnalyzer),
// handing on to OpenCV (org.openpnp:opencv) with the Haar cascades of Debian's opencv-data that the
// build puts in the app's raw resources. It finds the largest face in the frame and two eyes in its
// upper half, and answers one MLFace: shape 1 the face outline (points along the lower half of the
// oval in the face box, from the left side round the chin to the right side), shapes 2 and 3 the
// contours of the left and the right eye as seen (points round each eye box). A frame without a
// face and its two eyes is answered with no faces.
package com.huawei.hms.mlsdk.face;

import android.app.ActivityThread;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.SparseArray;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.mlsdk.common.MLFrame;
import com.huawei.hms.mlsdk.common.MLPosition;
import com.smile.zjz.R;
import com.smile.zjz.utils.ObjectDetector;

import org.opencv.android.OpenCVLoader;
import org.opencv.android.Utils;
import org.opencv.core.Mat;
import org.opencv.core.MatOfRect;
import org.opencv.core.Rect;
import org.opencv.imgproc.Imgproc;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

public class MLFaceAnalyzer {

    private ObjectDetector faceDetector, eyeDetector;

    public Task<List<MLFace>> asyncAnalyseFrame(MLFrame frame) {
        return new Task<>(() -> analyse(frame.getBitmap()));
    }

    private List<MLFace> analyse(Bitmap bitmap) throws Exception {
        if (!OpenCVLoader.initDebug()) {
            throw new IllegalStateException("OpenCV is not loaded");
        }
        if (faceDetector == null) {
            // The factory hands out the analyzer without a context: the cascades are the app's.
            Context app = ActivityThread.currentApplication();
            faceDetector = new ObjectDetector(app, R.raw.haarcascade_frontalface_alt, 6, 0.2f, 0.2f, null);
            eyeDetector = new ObjectDetector(app, R.raw.haarcascade_eye, 3, 0.15f, 0.15f, null);
        }
        Mat gray = new Mat();
        Utils.bitmapToMat(bitmap, gray);
        Imgproc.cvtColor(gray, gray, Imgproc.COLOR_RGBA2GRAY);
        List<MLFace> faces = new ArrayList<>();
        Rect[] found = faceDetector.detectObjectImage(gray, new MatOfRect());
        if (found.length == 0) {
            return faces;
        }
        Rect face = found[0];
        for (Rect r : found) {
            face = r.area() > face.area() ? r : face;
        }
        Rect[] eyes = eyeDetector.detectObjectImage(gray.submat(face.y, face.y + face.height / 2, face.x, face.x + face.width), new MatOfRect());
        if (eyes.length < 2) {
            return faces;
        }
        // The two largest hits, left first.
        Arrays.sort(eyes, Comparator.comparingDouble(r -> -r.area()));
        eyes = Arrays.copyOf(eyes, 2);
        Arrays.sort(eyes, Comparator.comparingInt(r -> r.x));
        SparseArray<MLFaceShape> shapes = new SparseArray<>();
        // 20 points from the oval's left end round the chin to its right end (the first half left);
        // 12 round each eye.
        shapes.put(1, new MLFaceShape(oval(face.x, face.y, face.width, face.height, Math.PI, -Math.PI / 19, 20)));
        for (int i = 0; i < 2; i++) {
            Rect eye = eyes[i];
            shapes.put(2 + i, new MLFaceShape(oval(face.x + eye.x, face.y + eye.y, eye.width, eye.height, 0, Math.PI / 6, 12)));
        }
        faces.add(new MLFace(shapes));
        return faces;
    }

    /** count points on the oval in the box, from angle from by step (radians; y grows downwards). */
    private static List<MLPosition> oval(int left, int top, int width, int height, double from, double step, int count) {
        List<MLPosition> points = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            double a = from + step * i;
            points.add(new MLPosition((float) (left + width / 2.0 * (1 + Math.cos(a))), (float) (top + height / 2.0 * (1 + Math.sin(a)))));
        }
        return points;
    }
}
