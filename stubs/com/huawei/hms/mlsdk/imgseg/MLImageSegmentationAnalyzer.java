// Stand-in for the HMS ML Kit image segmentation analyzer
// (com.huawei.hms.mlsdk.imgseg.MLImageSegmentationAnalyzer). With no model on this host, it
// separates the subject from a plain backdrop: the backdrop colour is the median of the border
// pixels, and pixels near that colour that connect to the border are background.
package com.huawei.hms.mlsdk.imgseg;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.mlsdk.common.MLFrame;

import java.io.IOException;
import java.util.ArrayDeque;
import java.util.Arrays;

public class MLImageSegmentationAnalyzer {

    /** Largest RGB distance from the backdrop colour still counted as backdrop. */
    private static final int TOLERANCE = 60;

    public MLImageSegmentationAnalyzer(MLImageSegmentationSetting setting) {
    }

    public Task<MLImageSegmentation> asyncAnalyseFrame(MLFrame frame) {
        return new Task<>(() -> new MLImageSegmentation(cutOut(frame.getBitmap())));
    }

    public void stop() throws IOException {
    }

    private static Bitmap cutOut(Bitmap image) {
        int w = image.getWidth();
        int h = image.getHeight();
        int[] pixels = new int[w * h];
        image.getPixels(pixels, 0, w, 0, 0, w, h);

        int backdrop = borderMedian(pixels, w, h);
        boolean[] background = new boolean[w * h];
        ArrayDeque<Integer> queue = new ArrayDeque<>();
        for (int x = 0; x < w; x++) {
            visit(pixels, background, queue, backdrop, x);
            visit(pixels, background, queue, backdrop, (h - 1) * w + x);
        }
        for (int y = 0; y < h; y++) {
            visit(pixels, background, queue, backdrop, y * w);
            visit(pixels, background, queue, backdrop, y * w + w - 1);
        }
        while (!queue.isEmpty()) {
            int i = queue.poll();
            int x = i % w;
            if (x > 0) visit(pixels, background, queue, backdrop, i - 1);
            if (x < w - 1) visit(pixels, background, queue, backdrop, i + 1);
            if (i >= w) visit(pixels, background, queue, backdrop, i - w);
            if (i < w * (h - 1)) visit(pixels, background, queue, backdrop, i + w);
        }

        for (int i = 0; i < pixels.length; i++) {
            if (background[i]) {
                pixels[i] = Color.TRANSPARENT;
            }
        }
        return Bitmap.createBitmap(pixels, w, h, Bitmap.Config.ARGB_8888);
    }

    private static void visit(int[] pixels, boolean[] background, ArrayDeque<Integer> queue, int backdrop, int i) {
        if (!background[i] && distance(pixels[i], backdrop) <= TOLERANCE) {
            background[i] = true;
            queue.add(i);
        }
    }

    private static int borderMedian(int[] pixels, int w, int h) {
        int n = 2 * w + 2 * h;
        int[][] channels = new int[3][n];
        int k = 0;
        for (int x = 0; x < w; x++) {
            k = put(channels, k, pixels[x]);
            k = put(channels, k, pixels[(h - 1) * w + x]);
        }
        for (int y = 0; y < h; y++) {
            k = put(channels, k, pixels[y * w]);
            k = put(channels, k, pixels[y * w + w - 1]);
        }
        for (int[] channel : channels) {
            Arrays.sort(channel);
        }
        return Color.rgb(channels[0][n / 2], channels[1][n / 2], channels[2][n / 2]);
    }

    private static int put(int[][] channels, int k, int color) {
        channels[0][k] = Color.red(color);
        channels[1][k] = Color.green(color);
        channels[2][k] = Color.blue(color);
        return k + 1;
    }

    private static int distance(int a, int b) {
        int r = Color.red(a) - Color.red(b);
        int g = Color.green(a) - Color.green(b);
        int bl = Color.blue(a) - Color.blue(b);
        return (int) Math.sqrt(r * r + g * g + bl * bl);
    }
}
