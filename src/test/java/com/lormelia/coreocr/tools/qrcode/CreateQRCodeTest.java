/*
 * Checks that the QR screen encodes typed text. The screen shows a code at launch, and the test
 * keeps a reference to that bitmap. It opens the text popup by clicking et_txt, enters a URL
 * containing non-ASCII characters and submits. Once the image view holds a different bitmap, it
 * saves and reads the saved file back with ZXing to compare the text.
 */
package com.lormelia.coreocr.tools.qrcode;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.widget.EditText;
import android.widget.ImageView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.lormelia.coreocr.R;
import com.smile.zjz.TestPhotos;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class CreateQRCodeTest {

    @Test
    public void makesACodeOfTheTypedTextAndSavesIt() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CreateQRCode.class);
        CreateQRCode activity = Robolectric.buildActivity(CreateQRCode.class, intent).setup().get();
        ImageView qr = activity.findViewById(R.id.iv_qr);
        // Kept only for its identity; the loop below compares bitmaps by reference to notice the
        // new code.
        Bitmap first = ((BitmapDrawable) qr.getDrawable()).getBitmap();

        activity.findViewById(R.id.et_txt).performClick();
        Dialog popup = ShadowDialog.getLatestDialog();
        ((EditText) popup.findViewById(R.id.et_txt)).setText("https://example.com/二维码");
        popup.findViewById(R.id.btn_submit).performClick();
        // Polls up to 100 times at 50 ms, since the code may be drawn on another thread.
        for (int i = 0; i < 100 && ((BitmapDrawable) qr.getDrawable()).getBitmap() == first; i++) {
            Thread.sleep(50);
            TestPhotos.idle();
        }
        activity.findViewById(R.id.btn_save).performClick();

        Intent share = TestPhotos.awaitStarted(activity);
        Bitmap saved = BitmapFactory.decodeFile(share.getStringExtra("path"));
        int[] pixels = new int[saved.getWidth() * saved.getHeight()];
        // Copies the pixels as ARGB ints, the form RGBLuminanceSource takes.
        saved.getPixels(pixels, 0, saved.getWidth(), 0, 0, saved.getWidth(), saved.getHeight());
        // HybridBinarizer thresholds by local blocks, which tolerates uneven shading in the saved
        // image.
        BinaryBitmap image = new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(saved.getWidth(), saved.getHeight(), pixels)));
        // decode throws when no code is found, which fails the test. The exact match, non-ASCII
        // characters included, requires the encoding to keep them.
        assertEquals("https://example.com/二维码", new QRCodeReader().decode(image).getText());
    }
}
