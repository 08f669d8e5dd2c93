/*
 * Tests PhotoCompleteActivity started the way the make screen starts it: a face frame as JPEG
 * bytes plus a PhotoSize. saveFromMenu opens the save menu, picks a button, and returns the size
 * of the one new file in the public Pictures folder by comparing its listing before and after. The
 * tests check standard and HD album saves, the login prompt before a cloud save, and the pixel
 * width stored in the cloud for a normal and a larger size. loggedOut runs both before and after
 * each test.
 */
package com.smile.zjz.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.widget.TextView;

import com.lormelia.coreocr.idphoto.model.PhotoDoc;
import com.lormelia.coreocr.idphoto.model.PhotoSize;
import com.smile.zjz.AppData;
import com.smile.zjz.R;
import com.smile.zjz.TestPhotos;
import com.smile.zjz.ui.user.UserLoginActivity;
import com.smile.zjz.ui.user.UserLoginActivityTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PhotoCompleteActivityTest {

    /** Started as the make screen starts it: the frame as JPEG bytes and the size. */
    private PhotoCompleteActivity start(PhotoSize size) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Bitmap frame = BitmapFactory.decodeFile(TestPhotos.face(RuntimeEnvironment.getApplication(), "face.png"));
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        // Quality 100 keeps the JPEG as close to the decoded frame as the format allows.
        frame.compress(Bitmap.CompressFormat.JPEG, 100, jpeg);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhotoCompleteActivity.class)
                .putExtra("bitmap", jpeg.toByteArray()).putExtra("info", size);
        return Robolectric.buildActivity(PhotoCompleteActivity.class, intent).setup().get();
    }

    /** Picks standard (btn_save_local) or HD (btn_save_server) in the save menu; the album picture's size. */
    private static String saveFromMenu(PhotoCompleteActivity activity, int button) {
        File album = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        // A missing album folder counts as empty, so the first save into a newly created folder is
        // still detected.
        List<String> before = album.exists() ? Arrays.asList(album.list()) : new ArrayList<>();
        // The menu is always opened from btn_save_local; the button argument only chooses an entry
        // inside the menu.
        activity.findViewById(R.id.btn_save_local).performClick();
        Dialog menu = ShadowDialog.getLatestDialog();
        menu.findViewById(button).performClick();
        TestPhotos.idle();
        // Returns the first file that was not listed before. If the folder still does not exist,
        // listFiles gives null and the loop throws.
        for (File file : album.listFiles()) {
            if (!before.contains(file.getName())) {
                Bitmap saved = BitmapFactory.decodeFile(file.getPath());
                return saved.getWidth() + "x" + saved.getHeight();
            }
        }
        throw new AssertionError("nothing saved");
    }

    @Before
    @After
    public void loggedOut() { // the logged-in user is kept in a static field, across tests
        AppData.setMyUserInfo(null);
    }

    @Test
    public void savesTheStandardAndTheHdPicture() {
        PhotoCompleteActivity activity = start(PhotoMakeActivityTest.oneInch());
        // 885x1239 is three times the 295x413 one-inch size, shown as the HD output before any
        // save.
        assertEquals("885x1239 px", ((TextView) activity.findViewById(R.id.tv_size_high)).getText().toString());
        assertEquals("295x413", saveFromMenu(activity, R.id.btn_save_local));
        assertEquals("885x1239", saveFromMenu(activity, R.id.btn_save_server));
        // Advances the main looper by 500 ms of simulated time before reading the latest toast.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void asksToLogInThenKeepsThePhotoInTheCloud() {
        AppData.getInstance().init();
        PhotoCompleteActivity activity = start(PhotoMakeActivityTest.oneInch());
        activity.findViewById(R.id.btn_save_server).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("您还未登录", shadowOf(dialog).getMessage().toString());
        // Here the negative button is the one that leads to the login screen.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        TestPhotos.idle();
        Intent login = shadowOf(activity).getNextStartedActivity();
        assertEquals(UserLoginActivity.class.getName(), login.getComponent().getClassName());
        // Logged in directly, so the second tap on btn_save_server on the same activity reaches
        // the cloud save.
        UserLoginActivityTest.logIn("13912345678");

        activity.findViewById(R.id.btn_save_server).performClick();
        TestPhotos.idle();
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        List<PhotoDoc> mine = MyPhotoActivityTest.myDocs();
        assertEquals(1, mine.size());
        assertEquals("一寸", mine.get(0).photoName);
        assertEquals("295x413", mine.get(0).getPhotoSize().ppiSize);
        // The stored URL is a file URI; decoding its path shows the cloud copy is the 885-wide HD
        // picture.
        assertEquals(885, BitmapFactory.decodeFile(Uri.parse(mine.get(0).photoUrl).getPath()).getWidth());
    }

    @Test
    public void aSizeAlready1080WideIsKeptInTheCloudAtItsOwnPixels() {
        AppData.getInstance().init();
        UserLoginActivityTest.logIn("13912345678");
        PhotoSize wide = PhotoMakeActivityTest.oneInch();
        // With ppiSize 1200x1680, the HD label shows that size as it is rather than tripled, and
        // the stored width is 1200. The 295x413 size, by contrast, was stored at 885.
        wide.ppiSize = "1200x1680";
        PhotoCompleteActivity activity = start(wide);
        assertEquals("1200x1680 px", ((TextView) activity.findViewById(R.id.tv_size_high)).getText().toString());
        activity.findViewById(R.id.btn_save_server).performClick();
        TestPhotos.idle();
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        assertEquals(1200, BitmapFactory.decodeFile(Uri.parse(MyPhotoActivityTest.myDocs().get(0).photoUrl).getPath()).getWidth());
    }
}
