/*
 * Exercises PhotoMakeActivity on generated pictures at xxhdpi. start builds the screen with a path
 * and the one-inch size after loading OpenCV, then runs the main looper for one second of
 * simulated time before any check. The tests compare the bitmap in previewPane before and after
 * slider moves using differs, and check a flip pixel for pixel. They also check that a faceless
 * picture gets a finishing alert, and check the JPEG handed to PhotoCompleteActivity by colour
 * with assertNear. oneInch is the shared one-inch PhotoSize that other tests use too.
 */
package com.smile.zjz.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.lormelia.coreocr.idphoto.model.PhotoSize;
import com.smile.zjz.R;
import com.smile.zjz.TestPhotos;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.opencv.android.OpenCVLoader;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xxhdpi") // a phone's density: the frame's drawing cache must fit its limit
public class PhotoMakeActivityTest {

    /**
     * Shared size fixture of 295x413 pixels and 25x35 print size. Other tests derive the 885x1239
     * HD size and the size labels from it.
     */
    public static PhotoSize oneInch() {
        PhotoSize size = new PhotoSize();
        size.name = "一寸";
        size.ppiSize = "295x413";
        size.printSize = "25x35";
        return size;
    }

    private static Intent intent(String path) {
        // Loaded here as the main screen would have loaded it, since this activity is started
        // directly.
        OpenCVLoader.initDebug();
        return new Intent(RuntimeEnvironment.getApplication(), PhotoMakeActivity.class)
                .putExtra("path", path).putExtra("info", oneInch());
    }

    /** Started as PageUtil.openPhotoMask starts it, once the main screen has loaded OpenCV. */
    private PhotoMakeActivity start(String path) {
        PhotoMakeActivity activity = Robolectric.buildActivity(PhotoMakeActivity.class, intent(path)).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        return activity;
    }

    private static Bitmap shown(PhotoMakeActivity activity) {
        // Assumes previewPane holds a BitmapDrawable. Each call returns the picture shown at that
        // moment, so earlier results can be compared with later ones.
        return ((BitmapDrawable) ((ImageView) activity.findViewById(R.id.previewPane)).getDrawable()).getBitmap();
    }

    private static void assertNear(int expected, int actual) {
        // Sums the absolute channel differences, ignoring alpha; anything under 30 counts as near.
        // For example, 255,255,205 against 250,250,200 gives 15.
        int d = Math.abs(Color.red(expected) - Color.red(actual)) + Math.abs(Color.green(expected) - Color.green(actual))
                + Math.abs(Color.blue(expected) - Color.blue(actual));
        assertTrue(Integer.toHexString(actual) + " is not near " + Integer.toHexString(expected), d < 30);
    }

    /** Whether a pixel in the box (in face.png's coordinates) differs between the two pictures. */
    private static boolean differs(Bitmap a, Bitmap b, int left, int top, int right, int bottom) {
        // Boxes are given in face.png's 400-wide space and scaled to the bitmap; b must be at
        // least as large as a. For an 800-wide a, the scale is 2 and x 145..185 becomes 290..370.
        float scale = a.getWidth() / 400f;
        for (int y = (int) (top * scale); y < bottom * scale; y++) {
            for (int x = (int) (left * scale); x < right * scale; x++) {
                if (a.getPixel(x, y) != b.getPixel(x, y)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void theEyeAndFaceSlidersReshapeTheFoundEyesAndJaw() {
        PhotoMakeActivity activity = start(TestPhotos.face(RuntimeEnvironment.getApplication(), "face.png"));
        activity.findViewById(R.id.tv_meiyan).performClick();
        Bitmap before = shown(activity);
        ((SeekBar) activity.findViewById(R.id.msb_eye)).setProgress(4);
        Bitmap eyes = shown(activity);
        // Both eye boxes at y 190..220 must change under the eye slider while the jaw box at
        // 290..345 stays the same. Only the face slider may change the jaw box.
        assertTrue(differs(before, eyes, 145, 190, 185, 220));
        assertTrue(differs(before, eyes, 215, 190, 255, 220));
        assertFalse(differs(before, eyes, 100, 290, 300, 345));
        ((SeekBar) activity.findViewById(R.id.msb_face)).setProgress(8);
        Bitmap slim = shown(activity);
        assertTrue(differs(eyes, slim, 100, 290, 300, 345));
    }

    @Test
    public void flippingOrLeavingBeforeTheCutOutDoesNothing() {
        ActivityController<PhotoMakeActivity> screen = Robolectric.buildActivity(PhotoMakeActivity.class,
                intent(TestPhotos.face(RuntimeEnvironment.getApplication(), "face.png"))).setup();
        // Tapped before any cut-out exists; this must neither throw nor raise an alert.
        screen.get().findViewById(R.id.tv_flip).performClick(); // nothing is cut out yet
        // Destroyed before the one-second idle, so work posted during setup runs after destroy,
        // and no AlertDialog may appear.
        screen.pause().stop().destroy(); // left within the second
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertFalse(ShadowDialog.getLatestDialog() instanceof AlertDialog);
    }

    @Test
    public void refusesAPhotoWithoutAFace() {
        PhotoMakeActivity activity = start(TestPhotos.person(RuntimeEnvironment.getApplication(), "person.png", 400, 500));
        // A person picture without a face must raise this alert, and its positive button must
        // finish the activity.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("未检测到合格的人脸,请重新拍照或上传", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestPhotos.idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void makesThePersonOnTheChosenBackgroundWithBeautyAndDressThenOpensTheSaveScreen() {
        PhotoMakeActivity activity = start(TestPhotos.face(RuntimeEnvironment.getApplication(), "face.png"));
        Dialog last = ShadowDialog.getLatestDialog();
        // A found face must leave no alert showing; any latest dialog must be a hidden one that is
        // not an AlertDialog.
        assertFalse(last instanceof AlertDialog || last.isShowing());
        ((GridView) activity.findViewById(R.id.mGridView1)).getChildAt(2).performClick();

        Bitmap before = shown(activity);
        activity.findViewById(R.id.tv_flip).performClick();
        Bitmap flipped = shown(activity);
        int w = before.getWidth(), h = before.getHeight();
        int[] a = new int[w * h], b = new int[w * h], mirrored = new int[w * h];
        before.getPixels(a, 0, w, 0, 0, w, h);
        flipped.getPixels(b, 0, w, 0, 0, w, h);
        for (int i = 0; i < a.length; i++) {
            // Index of the mirrored pixel in the same row. With w = 4 and i = 5 (row 1, column 1),
            // it reads a[4 + 3 - 1] = a[6], which is column 2.
            mirrored[i] = a[i - i % w + w - 1 - i % w];
        }
        assertTrue(Arrays.equals(mirrored, b));
        // Rules out a left-right symmetric picture passing the mirror check trivially.
        assertFalse(Arrays.equals(a, b));

        activity.findViewById(R.id.tv_meiyan).performClick();
        ((SeekBar) activity.findViewById(R.id.msb_light)).setProgress(200);
        ((SeekBar) activity.findViewById(R.id.msb_face)).setProgress(4);
        activity.findViewById(R.id.tv_hz).performClick();
        TestPhotos.idle();
        ((GridView) activity.findViewById(R.id.mGridView)).getChildAt(1).performClick();
        assertNotNull(((ImageView) activity.findViewById(R.id.mGestureImage)).getDrawable());

        activity.findViewById(R.id.title_txv_right_text).performClick();
        Intent complete = shadowOf(activity).getNextStartedActivity();
        assertEquals(PhotoCompleteActivity.class.getName(), complete.getComponent().getClassName());
        assertEquals("一寸", ((PhotoSize) complete.getSerializableExtra("info")).name);
        byte[] jpeg = complete.getByteArrayExtra("bitmap");
        Bitmap saved = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
        int red2 = BitmapFactory.decodeResource(activity.getResources(), R.mipmap.bg_red2).getPixel(0, 0);
        // The corner must match bg_red2's corner. The next check finds the forehead by centring
        // the preview height h within the saved height and going down 150/500 of h, which is row
        // 150 of the 500-high face picture.
        assertNear(red2, saved.getPixel(2, 2));
        // The forehead, brightened by the light slider (225,170,130 x 200/127).
        assertNear(Color.rgb(255, 255, 205), saved.getPixel(saved.getWidth() / 2, (saved.getHeight() - h) / 2 + h * 150 / 500));
        // Twenty pixels above the bottom, the dress chosen at grid index 1 must show near
        // 0x1F,0x2A,0x44.
        assertNear(Color.rgb(0x1F, 0x2A, 0x44), saved.getPixel(saved.getWidth() / 2, saved.getHeight() - 20));
    }
}
