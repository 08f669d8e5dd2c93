/*
 * Walks the ui.love screens under Robolectric: the titles screen lists two entries, a study cell
 * opens its list, and the first row opens a detail whose title bar and web content are checked.
 */
package com.lormelia.core.bizhi.love;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.ListView;

import com.lormelia.core.bizhi.R;
import com.lormelia.core.bizhi.ui.love.LoveStudyActivity;
import com.lormelia.core.bizhi.ui.love.LoveStudyDetailActivity;
import com.lormelia.core.bizhi.ui.love.LoveStudyListActivity;
import com.lormelia.core.bizhi.ui.love.LoveTitlesActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The second copy (ui.love) on the same data. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h900dp")
public class LoveUiCopyTest {

    @Test
    public void startsListsAndOpensAStudyArticle() {
        ListView types = LoveTest.start(LoveTitlesActivity.class, new Intent()).findViewById(R.id.mListView);
        assertEquals(2, types.getAdapter().getCount());

        Activity list = LoveTest.openCell(LoveTest.start(LoveStudyActivity.class, new Intent()), 1, 1, LoveStudyListActivity.class);
        LoveTest.row(list, 0).performClick();
        // The detail is built from the very intent the row click started, so it sees only the
        // extras the list put there.
        Activity detail = LoveTest.start(LoveStudyDetailActivity.class, shadowOf(list).getNextStartedActivity());
        assertEquals("第一次约会去哪里合适？", LoveTest.text(detail.getWindow().getDecorView(), R.id.actionbar_title));
        WebView web = detail.findViewById(com.dravovo.mdroid.R.id.web);
        // Only the start of the HTML handed to loadDataWithBaseURL is pinned, so the rest of the
        // article can change.
        assertEquals(true, shadowOf(web).getLastLoadDataWithBaseURL().data.startsWith("<h3>约会去哪里</h3>"));
    }
}
