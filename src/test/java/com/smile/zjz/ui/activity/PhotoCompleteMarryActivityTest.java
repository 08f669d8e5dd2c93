/*
 * Tests PhotoCompleteMarryActivity with a logged-in user. The screen is started like
 * PhotoCompleteActivity, with a generated couple picture as JPEG bytes and the one-inch size, and
 * must show the pixel and print size. A cloud save must toast and leave exactly one stored
 * PhotoDoc, named after the size, whose picture is 885 wide. The user is cleared after the test.
 */
package com.smile.zjz.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.widget.TextView;

import com.lormelia.coreocr.idphoto.model.PhotoDoc;
import com.smile.zjz.AppData;
import com.smile.zjz.R;
import com.smile.zjz.TestPhotos;
import com.smile.zjz.ui.user.UserLoginActivityTest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PhotoCompleteMarryActivityTest {

    @After
    public void loggedOut() {
        AppData.setMyUserInfo(null);
    }

    @Test
    public void keepsTheLoggedInUsersPhotoInTheCloud() {
        // Logged in before the screen is built, so the save needs no login step.
        UserLoginActivityTest.logIn("13912345678");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Bitmap frame = BitmapFactory.decodeFile(TestPhotos.couple(RuntimeEnvironment.getApplication(), "couple.png"));
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        frame.compress(Bitmap.CompressFormat.JPEG, 100, jpeg);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhotoCompleteMarryActivity.class)
                .putExtra("bitmap", jpeg.toByteArray()).putExtra("info", PhotoMakeActivityTest.oneInch());
        PhotoCompleteMarryActivity activity = Robolectric.buildActivity(PhotoCompleteMarryActivity.class, intent).setup().get();
        // Joins the one-inch pixel size 295x413 with the 25x35 print size in mm.
        assertEquals("295x413 px | 25x35mm", ((TextView) activity.findViewById(R.id.tv_size_px)).getText().toString());

        activity.findViewById(R.id.btn_save_server).performClick();
        TestPhotos.idle();
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        List<PhotoDoc> mine = MyPhotoActivityTest.myDocs();
        assertEquals(1, mine.size());
        assertEquals("一寸", mine.get(0).photoName);
        // 885 is three times the 295 width, the same HD scaling PhotoCompleteActivity is checked
        // for.
        assertEquals(885, BitmapFactory.decodeFile(Uri.parse(mine.get(0).photoUrl).getPath()).getWidth());
    }
}
