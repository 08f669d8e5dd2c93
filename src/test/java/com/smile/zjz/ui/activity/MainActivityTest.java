/*
 * Drives MainActivity under Robolectric. One test sets a theme colour before the screen is built,
 * clicks each tab button, and checks the button text colours and which child fragment of the
 * content_frame fragment is visible. The other test sends two back key presses: the first must
 * show a toast, and the second must finish the activity. shownTab is shared with MainTabsTest,
 * which reads the visible tab's view from it.
 */
package com.smile.zjz.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.smile.zjz.AppData;
import com.smile.zjz.ExitGuard;
import com.smile.zjz.R;
import com.smile.zjz.TestPhotos;
import com.smile.zjz.ui.fragment.TabHomeFragment;
import com.smile.zjz.ui.fragment.TabMyFragment;
import com.smile.zjz.ui.fragment.TabToolsFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void tabButtonsSwitchTabsInTheThemeColour() {
        // Set before the activity is built, so the home button's first colour can be compared with
        // it.
        AppData.setThemeColor(0xFF22B892);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestPhotos.idle();
        assertTrue(AppData.openCVLoadered);
        TextView home = main.findViewById(R.id.btn_tab_home);
        TextView tools = main.findViewById(R.id.btn_tab_doc);
        assertEquals(0xFF22B892, home.getCurrentTextColor());
        assertEquals(TabHomeFragment.class, shownTab(main).getClass());

        tools.performClick();
        TestPhotos.idle();
        assertEquals(0xFF22B892, tools.getCurrentTextColor());
        // The deselected home button must lose the theme colour, so it is the selected state that
        // sets it.
        assertFalse(home.getCurrentTextColor() == 0xFF22B892);
        assertEquals(TabToolsFragment.class, shownTab(main).getClass());

        main.findViewById(R.id.btn_tab_user).performClick();
        TestPhotos.idle();
        assertEquals(TabMyFragment.class, shownTab(main).getClass());
    }

    /** The one tab of the main screen that is shown. */
    static Fragment shownTab(MainActivity main) {
        // The tabs are children of the fragment in content_frame, not fragments of the activity's
        // own manager.
        Fragment tabs = main.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        Fragment shown = null;
        for (Fragment tab : tabs.getChildFragmentManager().getFragments()) {
            if (tab.isVisible()) {
                // Fails on a second visible tab, so at most one may be shown. With none visible
                // the method returns null, and the callers' getClass or getView would then throw.
                assertEquals(null, shown);
                shown = tab;
            }
        }
        return shown;
    }

    @Test
    public void twoBackPressesWithinTwoSecondsLeave() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertEquals("再点击一次退出应用", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        // No clock is advanced between the two presses, so they fall within the two-second window
        // the test names.
        assertTrue(ExitGuard.exits(() -> main.onKeyDown(KeyEvent.KEYCODE_BACK, back)));
        assertTrue(main.isFinishing());
    }
}
