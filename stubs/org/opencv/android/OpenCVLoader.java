// Small replacement for OpenCV's Android loader: loads the natives of the desktop OpenCV build
// (org.openpnp:opencv) for this machine.
package org.opencv.android;

public class OpenCVLoader {

    private static Boolean loaded;

    /** True when OpenCV's natives are loaded (once per process). */
    public static synchronized boolean initDebug() {
        if (loaded == null) {
            try {
                nu.pattern.OpenCV.loadLocally();
                loaded = true;
            } catch (Throwable e) {
                e.printStackTrace();
                loaded = false;
            }
        }
        return loaded;
    }
}
