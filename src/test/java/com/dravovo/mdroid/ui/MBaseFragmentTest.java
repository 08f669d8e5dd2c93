/*
 * Checks when MBaseFragment calls initData and that it clears its keyboard view when removed.
 * LoadingFragment counts initData calls in loads. show adds a fragment to a fresh
 * AppCompatActivity's content view with commitNow, so its lifecycle has run before the asserts.
 */
package com.dravovo.mdroid.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import androidx.appcompat.app.AppCompatActivity;

import com.dravovo.mdroid.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MBaseFragmentTest {

    public static class LoadingFragment extends MBaseFragment {
        /**
         * Number of initData calls so far.
         */
        int loads;

        @Override
        protected int getLayoutId() {
            return R.layout.mdroid_title_bar;
        }

        @Override
        protected void initView() {
        }

        @Override
        protected void initData() {
            loads++;
        }
    }

    private LoadingFragment show(LoadingFragment fragment) {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment;
    }

    @Test
    public void loadsItsDataOnceWhenShown() {
        LoadingFragment fragment = show(new LoadingFragment());
        // Being shown loads the data once; a later visible hint does not load it again.
        assertEquals(1, fragment.loads);
        fragment.setUserVisibleHint(true);
        assertEquals(1, fragment.loads);
    }

    @Test
    public void closesAfterTheKeyboardWasShownWithNothingFocused() throws InterruptedException {
        LoadingFragment fragment = show(new LoadingFragment());
        fragment.showSoftInput(fragment.getContext(), fragment.getView());
        Thread.sleep(1000); // the keyboard is asked for after 500 ms
        // IMMView is set once the keyboard request has run; removing the fragment with commitNow
        // is then expected to clear it.
        assertNotNull(fragment.IMMView);
        fragment.getParentFragmentManager().beginTransaction().remove(fragment).commitNow();
        assertNull(fragment.IMMView);
    }

    @Test
    public void waitsUntilItBecomesVisible() {
        LoadingFragment hidden = new LoadingFragment();
        // The hint is false before the fragment is added, so showing it is expected not to load
        // the data until the hint turns true.
        hidden.setUserVisibleHint(false);
        show(hidden);
        assertEquals(0, hidden.loads);
        hidden.setUserVisibleHint(true);
        assertEquals(1, hidden.loads);
    }
}
