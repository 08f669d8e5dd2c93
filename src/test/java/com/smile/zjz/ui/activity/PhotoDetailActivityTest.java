/*
 * Checks that PhotoDetailActivity hands a picked photo to the maker that fits the size's type.
 * pickFor builds a PhotoSize, opens the detail screen with it, and picks a generated gray picture
 * through the reset picker. It then checks that the next started intent carries the picked path
 * and the size name, and returns that intent.
 */
package com.smile.zjz.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;

import com.lormelia.coreocr.idphoto.model.PhotoSize;
import com.smile.zjz.R;
import com.smile.zjz.TestPhotos;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PhotoDetailActivityTest {

    /** Opens the size's detail as the home banner does, picks a photo and returns the screen it hands on to. */
    private static Intent pickFor(String name, String pixels, int type) {
        PhotoSize size = new PhotoSize();
        size.name = name;
        size.ppiSize = pixels;
        size.type = type;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhotoDetailActivity.class).putExtra("info", size);
        PhotoDetailActivity detail = Robolectric.buildActivity(PhotoDetailActivity.class, intent).setup().get();
        // Reset after the screen is built but before btn_photo is tapped, so the pick answers this
        // tap.
        TestPhotos.freshPicker();
        detail.findViewById(R.id.btn_photo).performClick();
        String photo = TestPhotos.plain(detail, "picked.png", 90, 120, Color.GRAY);
        TestPhotos.pick(detail, photo);
        Intent next = shadowOf(detail).getNextStartedActivity();
        assertEquals(photo, next.getStringExtra("path"));
        assertEquals(name, ((PhotoSize) next.getSerializableExtra("info")).name);
        return next;
    }

    @Test
    public void handsThePickedPhotoToTheMakerOfItsKind() {
        assertEquals(PhotoMakeActivity.class.getName(), pickFor("一寸", "295x413", 0).getComponent().getClassName());
        // Type 0 must lead to PhotoMakeActivity, and type 1, here a 626x413 size, to
        // PhotoMakeMarryActivity.
        assertEquals(PhotoMakeMarryActivity.class.getName(), pickFor("结婚登记照", "626x413", 1).getComponent().getClassName());
    }
}
