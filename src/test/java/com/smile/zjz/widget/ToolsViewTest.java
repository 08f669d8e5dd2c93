package com.smile.zjz.widget;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import androidx.recyclerview.widget.RecyclerView;

import com.lormelia.coreocr.tools.PhotoChangeBgActivity;
import com.smile.zjz.R;
import com.smile.zjz.TestPhotos;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ToolsViewTest {

    @Test
    public void aTappedCardOpensItsTool() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ToolsView tools = new ToolsView(host);
        host.setContentView(tools);
        TestPhotos.idle();
        RecyclerView list = tools.findViewById(R.id.mRecyclerView);
        assertEquals(4, list.getAdapter().getItemCount());
        list.getChildAt(1).performClick();
        assertEquals(PhotoChangeBgActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
    }
}
