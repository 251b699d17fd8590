/*
 * Tests SearchActivity, reached from the main tab's image_right after logging in. A keyword
 * search, sent by the keyboard action or by tv_search, lists matching books and lessons, and
 * tapping a book opens its lesson list. 更多 opens SearchMoreActivity with the whole lesson section.
 * A keyword that matches nothing replaces the earlier results with the empty view and a toast.
 * texts from ReadBookFragmentTest collects the text of every view with a given id, in screen
 * order.
 */
package com.gartatro.winlangread.ui.Search;

import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.gartatro.winlangread.AppDriver;
import com.gartatro.winlangread.ui.main.MainTabActivity;
import com.gartatro.winlangread.ui.read.NewBooksListActivity;
import com.gartatro.winlangread.ui.read.TextBookListenMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import static com.gartatro.winlangread.ui.main.fragment.ReadBookFragmentTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

    @Test
    public void aKeywordShowsTheMatchingBookAndLessonAndTheBookOpens() {
        AppDriver app = openSearch();
        app.type("et_search", "自然");
        ((EditText) app.find("et_search")).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertNotNull(app.waitFor("自然的声音", 5000));
        assertEquals(Arrays.asList("自然笔记", "自然的声音"), texts(app, "tv_name"));
        // This keyword matches only content outside the textbooks: rl_outside shows, while the
        // textbook section rl_kenei and its 更多 link do not.
        assertNotNull(app.find("rl_outside"));
        assertNull(app.find("rl_kenei"));
        assertNull(app.find("更多"));

        app.tap("自然笔记");
        app.waitForActivity(NewBooksListActivity.class, 2000);
        assertNotNull(app.waitFor("月亮的脸", 5000));
        assertEquals(Arrays.asList("蚂蚁搬家", "月亮的脸"), texts(app, "lesson_num_textview"));
    }

    @Test
    public void moreListsTheWholeSectionAndALessonOpens() {
        AppDriver app = openSearch();
        app.type("et_search", "李白");
        app.tap("tv_search");
        assertNotNull(app.waitFor("tv_more_kewen", 5000));
        // The first page lists three lessons for this keyword; the fourth, 早发白帝城, shows only in
        // the full list.
        assertEquals(Arrays.asList("静夜思", "赠汪伦", "望庐山瀑布"), texts(app, "tv_name"));

        app.tap("tv_more_kewen");
        app.waitForActivity(SearchMoreActivity.class, 2000);
        assertEquals(Arrays.asList("静夜思", "赠汪伦", "望庐山瀑布", "早发白帝城"), texts(app, "tv_name"));
        app.tap("早发白帝城");
        app.waitForActivity(TextBookListenMainActivity.class, 2000);
        assertNotNull(app.waitFor("早发白帝城", 5000));
    }

    @Test
    public void aKeywordThatMatchesNothingShowsTheEmptyViewInPlaceOfTheLastResults() {
        AppDriver app = openSearch();
        app.type("et_search", "李白");
        app.tap("tv_search");
        assertNotNull(app.waitFor("tv_more_kewen", 5000));
        // A second search on the same screen; the checks below confirm that the earlier 李白 results
        // are gone, not just covered.
        app.type("et_search", "恐龙");
        app.tap("tv_search");
        assertNotNull(app.waitFor("com_empty", 5000));
        assertNull(app.find("tv_name"));
        assertNull(app.find("tv_more_kewen"));
        assertEquals("没有查询到相关内容！", ShadowToast.getTextOfLatestToast());
    }

    private static AppDriver openSearch() {
        AppDriver app = AppDriver.loginAs("13800000001", "123456");
        app.waitForActivity(MainTabActivity.class, 5000);
        app.tap("image_right");
        app.waitForActivity(SearchActivity.class, 2000);
        return app;
    }
}
