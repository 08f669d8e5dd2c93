/*
 * Tests of MItemView built from XML-style attributes. The view shows a title and a subtitle as two
 * TextViews inside the LinearLayout at child 1. The left icon is given as plain text and drawn as
 * a glyph; the right icon is given as a drawable reference. Both icons become compound drawables.
 * The second test runs at xhdpi to check the glyph bitmap's height against the title's text size.
 */
package com.dravovo.mdroid.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dravovo.mdroid.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class MItemViewTest {

    @Test
    public void showsTitleSubtitleAndIconsFromXml() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The left icon is plain text, which the view turns into a glyph drawable. The right icon
        // is a drawable resource reference.
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.mTitleText, "关于我们")
                .addAttribute(R.attr.mSubTitleText, "v1.0")
                .addAttribute(R.attr.mTitleDrawableLeft, "A")
                .addAttribute(R.attr.mSubTitleDrawableRight, "@drawable/ic_back")
                .build();
        MItemView item = new MItemView(activity, attrs);
        assertEquals("关于我们", item.getTitleText());
        assertEquals("v1.0", item.getSubTitleText());
        LinearLayout row = (LinearLayout) item.getChildAt(1);
        TextView title = (TextView) row.getChildAt(0);
        TextView subTitle = (TextView) row.getChildAt(1);
        // getCompoundDrawables returns left, top, right and bottom, so index 0 is the title's left
        // icon and index 2 is the subtitle's right icon.
        assertNotNull("glyph icon", title.getCompoundDrawables()[0]);
        assertNotNull("drawable icon", subTitle.getCompoundDrawables()[2]);
        // With no attributes, getTitleText gives null, not an empty string.
        assertNull(new MItemView(activity, Robolectric.buildAttributeSet().build()).getTitleText());
    }

    @Test
    @Config(qualifiers = "xhdpi")
    public void aGlyphIconIsAsLargeAsTheTitle() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MItemView item = new MItemView(activity, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.mTitleDrawableLeft, "A").build());
        TextView title = (TextView) ((LinearLayout) item.getChildAt(1)).getChildAt(0);
        Bitmap glyph = ((BitmapDrawable) title.getCompoundDrawables()[0]).getBitmap();
        assertTrue(glyph.getHeight() < 2 * title.getTextSize()); // drawn at the title's size, not density times it
    }
}
