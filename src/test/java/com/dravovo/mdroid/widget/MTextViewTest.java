/*
 * Checks that giving an MTextView a left icon font keeps it in place. The view sits between two
 * TextViews inside an activity's content. After the icon is set, it sits in a wrapper that takes
 * its old index in the row, and the row still has three children.
 */
package com.dravovo.mdroid.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dravovo.mdroid.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MTextViewTest {

    @Test
    public void anIconKeepsTheTextInItsPlaceInTheWindow() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LinearLayout row = new LinearLayout(activity);
        MTextView text = new MTextView(activity);
        row.addView(new TextView(activity));
        row.addView(text);
        row.addView(new TextView(activity));
        activity.setContentView(row);
        // The view is attached to the activity's window before the icon is set, which the rest of
        // the test relies on.
        assertSame(activity.getWindow().getDecorView(), text.getRootView());

        text.setIconfontLeft(R.string.app_name, 0, 0, 0);
        // After the icon is set, the text view's parent is no longer the row but this wrapper.
        View wrapper = (View) text.getParent();
        assertEquals(1, row.indexOfChild(wrapper)); // between its neighbours, as before
        assertEquals(3, row.getChildCount());
    }
}
