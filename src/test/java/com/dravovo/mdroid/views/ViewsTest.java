/*
 * Robolectric tests for two views. StarLevelView is built from an attribute set with level 1 and
 * clicks enabled, and is checked for the level each tap sets. WeekView is checked for a selection
 * it reads and writes as a JSON array of seven booleans. A fresh Activity for each test instance
 * supplies the context.
 */
package com.dravovo.mdroid.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.util.AttributeSet;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.dravovo.mdroid.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ViewsTest {

    /**
     * JUnit makes a new test instance for each test method, so each test gets its own activity.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void starViewSetsItsLevelOnClick() {
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.star_level, "1")
                .addAttribute(R.attr.star_clickEnabled, "true").build();
        StarLevelView stars = new StarLevelView(activity, attrs);
        List<Integer> clicked = new ArrayList<>();
        stars.setOnItemClick(v -> clicked.add(stars.mLevel));
        // Tapping the child at index 2 sets the level to 3. The listener reads mLevel, so it
        // records [3], the level after the tap.
        stars.getChildAt(2).performClick();
        assertEquals("[3]", clicked.toString());
        ImageView third = (ImageView) stars.getChildAt(2);
        ImageView fourth = (ImageView) stars.getChildAt(3);
        // Stars up to the level show the same drawable instance as the first star. The star past
        // the level is checked by the resource id its drawable was created from.
        assertSame(((ImageView) stars.getChildAt(0)).getDrawable(), third.getDrawable());
        assertEquals(R.drawable.ic_m_star2, shadowId(fourth));

        // With clicks disabled, tapping the fourth star leaves the level at 3.
        stars.setEnabledClick(false);
        fourth.performClick();
        assertEquals(3, stars.mLevel);
    }

    /**
     * Robolectric's drawable shadow records which resource id the drawable was inflated from,
     * which lets the test compare drawables by id.
     */
    private static int shadowId(ImageView view) {
        return org.robolectric.Shadows.shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void weekViewReturnsItsJson() {
        WeekView week = new WeekView(activity);
        List<Object> heard = new ArrayList<>();
        week.setOnSelectWeekListener(heard::add);
        // Selecting the weekend marks the first and last of the seven entries. The newest value
        // the listener heard is that JSON string.
        week.setSelectWeekEnd();
        assertEquals("[true,false,false,false,false,false,true]", heard.get(heard.size() - 1));
        // The value is loaded first. Unchecking rb_week3 then clears the entry at index 3, as the
        // expected string shows.
        week.setWeekValue("[false,true,true,true,true,true,false]");
        ((CheckBox) week.findViewById(R.id.rb_week3)).setChecked(false);
        assertEquals("[false,true,true,false,true,true,false]", week.getSelectValus());
    }
}
