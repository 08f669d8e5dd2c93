/*
 * Checks that the puzzle screen joins two picked photos side by side. After btn_photo opens the
 * com.luck picker, the test hands two LocalMedia entries straight to the static
 * PictureSelectionConfig.listener as the picker's answer. It then presses the title's right text
 * and decodes the file named by the next started screen's "path" extra.
 */
package com.lormelia.coreocr.tools;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;

import com.lormelia.coreocr.R;
import com.luck.picture.lib.config.PictureSelectionConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.smile.zjz.TestPhotos;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PhotoPuzzleActivityTest {

    @Test
    public void joinsThePickedPhotosAndSharesThePuzzle() {
        TestPhotos.freshPicker();
        Context app = RuntimeEnvironment.getApplication();
        PhotoPuzzleActivity activity = Robolectric.buildActivity(PhotoPuzzleActivity.class,
                new Intent(app, PhotoPuzzleActivity.class)).setup().get();
        activity.findViewById(R.id.btn_photo).performClick();
        // Opening the picker is what installs the listener called below.
        assertEquals(true, shadowOf(activity).getNextStartedActivity().getComponent().getClassName().startsWith("com.luck.picture.lib."));
        List<LocalMedia> picked = new ArrayList<>();
        for (String path : new String[]{TestPhotos.plain(app, "a.png", 100, 150, Color.RED), TestPhotos.plain(app, "b.png", 100, 150, Color.BLUE)}) {
            LocalMedia media = new LocalMedia();
            media.setPath(path);
            // Both the path and the real path are set, so the screen finds the file whichever
            // field it reads.
            media.setRealPath(path);
            picked.add(media);
        }
        PictureSelectionConfig.listener.onResult(picked);
        activity.findViewById(R.id.title_txv_right_text).performClick();

        // Read right after the click with no idling or waiting, so the join and the start of the
        // share screen must finish inside the click.
        Intent share = shadowOf(activity).getNextStartedActivity();
        Bitmap puzzle = BitmapFactory.decodeFile(share.getStringExtra("path"));
        assertEquals(200, puzzle.getWidth());
        // Two 100x150 photos placed side by side give 200 by 150.
        assertEquals(150, puzzle.getHeight());
        // (50,75) is the centre of the left half and (150,75) the centre of the right, so red must
        // be on the left and blue on the right.
        assertEquals(Color.RED, puzzle.getPixel(50, 75));
        assertEquals(Color.BLUE, puzzle.getPixel(150, 75));
    }
}
