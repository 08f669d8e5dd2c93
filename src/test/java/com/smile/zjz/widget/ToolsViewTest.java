/*
 * Sets a new ToolsView as the content of a bare activity and checks its RecyclerView. The list
 * must hold four items. The first two cards are read and clicked by assertCard, which checks the
 * title and subtitle and then that the click started the matching tool activity.
 */
package com.smile.zjz.widget;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lormelia.coreocr.tools.PhotoChangeBgActivity;
import com.lormelia.coreocr.tools.PhotoSizeActivity;
import com.smile.zjz.R;
import com.smile.zjz.TestPhotos;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ToolsViewTest {

    @Test
    public void eachCardReadsAndOpensTheToolItNames() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ToolsView tools = new ToolsView(host);
        host.setContentView(tools);
        // Idling after setContentView lets the list lay out its cards before getChildAt is used.
        TestPhotos.idle();
        RecyclerView list = tools.findViewById(R.id.mRecyclerView);
        // The count comes from the adapter and covers all four items, though only the first two
        // cards are opened.
        assertEquals(4, list.getAdapter().getItemCount());
        assertCard(host, list.getChildAt(0), "换背景", "一键更换照片底色", PhotoChangeBgActivity.class);
        assertCard(host, list.getChildAt(1), "改尺寸", "按像素修改照片尺寸", PhotoSizeActivity.class);
    }

    private static void assertCard(Activity host, View card, String title, String subTitle, Class<?> tool) {
        assertEquals(title, ((TextView) card.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(subTitle, ((TextView) card.findViewById(R.id.tv_sub_title)).getText().toString());
        card.performClick();
        // getNextStartedActivity removes the intent it returns, so each card's check sees only the
        // start caused by its own click.
        assertEquals(tool.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
    }
}
