/*
 * Robolectric tests for the love-talk screens: the word types, title categories that open their
 * dialogues, copying a line, and study types that lead to questions and an article. start builds
 * any activity from an intent, retargeting the intent to the class, and idles so lists are filled.
 * openCell taps a grid cell of a card and starts the screen that tap opened. row and text read
 * RecyclerView rows and TextViews. Expected texts are compared as fixed strings.
 */
package com.lormelia.core.bizhi.love;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lormelia.core.bizhi.R;
import com.smile.zjz.TestPhotos;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h900dp")
public class LoveTest {

    static <T extends Activity> T start(Class<T> cls, Intent intent) {
        // setClass replaces the intent's component, so both a started intent and a bare new
        // Intent() work. The caller's intent is changed in place.
        T activity = Robolectric.buildActivity(cls, intent.setClass(RuntimeEnvironment.getApplication(), cls)).setup().get();
        TestPhotos.idle();
        return activity;
    }

    /** Taps a cell of a card's grid and starts the screen it opens. */
    static <T extends Activity> T openCell(Activity from, int card, int cell, Class<T> cls) {
        // card and cell are child indexes of the ListView and the grid, so they count only views
        // laid out on screen.
        ViewGroup grid = ((ListView) from.findViewById(R.id.mListView)).getChildAt(card).findViewById(R.id.mGridView);
        grid.getChildAt(cell).performClick();
        return start(cls, shadowOf(from).getNextStartedActivity());
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    static View row(Activity list, int position) {
        return ((RecyclerView) list.findViewById(R.id.rv_list)).getChildAt(position);
    }

    @Test
    public void wordsListTheirTypesAndATitleTypeOpensItsLines() {
        ListView words = start(LoveWordsActivity.class, new Intent()).findViewById(R.id.mListView);
        assertEquals(2, words.getAdapter().getCount());
        assertEquals("日常聊天", text(words.getChildAt(1), R.id.tv_name));

        LoveTitlesListActivity list = openCell(start(LoveTitlesActivity.class, new Intent()), 0, 0, LoveTitlesListActivity.class);
        assertEquals("初次见面", text(list.getWindow().getDecorView(), R.id.actionbar_title));
        // The chosen title type holds two entries, in sort-code order.
        assertEquals(2, ((RecyclerView) list.findViewById(R.id.rv_list)).getAdapter().getItemCount());
        // by sort code; a line given as the first content leads the dialogue
        assertEquals("借书开场", text(row(list, 0), R.id.tv_name));
        // The second row holds a nested ListView of three dialogue lines. Its first two lines show
        // their text in two different text views, tv_txt_m and tv_txt_f.
        ListView lines = row(list, 1).findViewById(R.id.mListView);
        assertEquals(3, lines.getAdapter().getCount());
        assertEquals("你好，请问这附近有安静的咖啡馆吗？", text(lines.getChildAt(0), R.id.tv_txt_m));
        assertEquals("前面路口右转就有一家。", text(lines.getChildAt(1), R.id.tv_txt_f));
    }

    @Test
    public void copyPutsTheLineOnTheClipboard() {
        // The type1 and type2 extras pick which list of lines the screen shows.
        Activity list = start(LoveArticleListActivity.class, new Intent().putExtra("type1", "日常聊天").putExtra("type2", "表达关心"));
        ListView lines = row(list, 0).findViewById(R.id.mListView);
        // btn_copy2 on the second line puts its text on the clipboard and shows a toast. Both are
        // compared with fixed strings.
        lines.getChildAt(1).findViewById(R.id.btn_copy2).performClick();
        ClipboardManager clipboard = (ClipboardManager) list.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("女：忘了……", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("已复制", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aStudyTypeListsItsQuestionsAndAQuestionShowsItsArticle() {
        LoveStudyActivity study = start(LoveStudyActivity.class, new Intent());
        assertEquals("约会指南", text(((ListView) study.findViewById(R.id.mListView)).getChildAt(1), R.id.tv_name));
        Activity list = openCell(study, 0, 0, LoveStudyListActivity.class);
        assertEquals(2, ((RecyclerView) list.findViewById(R.id.rv_list)).getAdapter().getItemCount());
        // Tapping the second question starts the detail screen for it.
        row(list, 1).performClick();
        LoveStudyDetailActivity detail = start(LoveStudyDetailActivity.class, shadowOf(list).getNextStartedActivity());
        assertEquals("刚加上好友，第一句该说什么？", text(detail.getWindow().getDecorView(), R.id.actionbar_title));
        WebView web = detail.findViewById(com.dravovo.mdroid.R.id.web);
        // The article is loaded with loadDataWithBaseURL, and its HTML starts with an h3 heading.
        assertEquals(true, shadowOf(web).getLastLoadDataWithBaseURL().data.startsWith("<h3>第一句说什么</h3>"));
    }
}
