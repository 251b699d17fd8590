/*
 * Tests the 课内 tab for the seeded pupil: its books in order, and one book's lesson rows with
 * titles, author and counts. The counts are compared with the lesson record in TestServer's store.
 * The texts helper is public and static because ReadOutBookFragmentTest imports it.
 */
package com.gartatro.winlangread.ui.main.fragment;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.gartatro.winlangread.AppDriver;
import com.gartatro.winlangread.TestServer;
import com.gartatro.winlangread.ui.main.MainTabActivity;
import com.gartatro.winlangread.ui.read.NewBooksListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import server.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

@RunWith(RobolectricTestRunner.class)
public class ReadBookFragmentTest {

    @Test
    public void pupilSeesTheInClassBooksAndABooksLessonsWithTheirCounts() {
        AppDriver app = AppDriver.loginAs("13800000001", "123456");
        app.waitForActivity(MainTabActivity.class, 5000);
        assertNotNull(app.waitFor("三年级语文上册", 5000));
        // The order matters: the list must show the three books exactly in this sequence.
        assertEquals(Arrays.asList("一年级语文上册", "二年级语文上册", "三年级语文上册"), texts(app, "content_name_textview"));

        app.tap("一年级语文上册");
        app.waitForActivity(NewBooksListActivity.class, 2000);
        assertNotNull(app.waitFor("咏鹅", 5000));
        // the rows that fit on the screen, in the book's order, of its four lessons
        assertEquals(Arrays.asList("咏鹅", "静夜思", "春晓"), texts(app, "lesson_num_textview").subList(0, 3));
        // The adapter holds four lessons even though only three rows are drawn, so the count is
        // read from the adapter, not from views.
        assertEquals(4, ((ListView) app.find("listview")).getAdapter().getCount());
        // Lesson "101" is the first row, 咏鹅. Its three counts in the store must appear with the
        // suffix "次" in the same row.
        Store.Lesson first = TestServer.start().getStore().lesson("101");
        assertEquals(first.listen_number + "次", texts(app, "listen_num_textview").get(0));
        assertEquals(first.read_number + "次", texts(app, "read_num_textview").get(0));
        assertEquals(first.recite_number + "次", texts(app, "recite_num_textview").get(0));
        assertEquals("作者： 骆宾王", texts(app, "tv_zz").get(0));
    }

    /**
     * Collects the text of every view with the id, in the order AppDriver.findAll returns them.
     * Each match is cast to TextView.
     */
    public static List<String> texts(AppDriver app, String id) {
        List<String> texts = new ArrayList<>();
        for (View view : app.findAll(id)) {
            texts.add(((TextView) view).getText().toString());
        }
        return texts;
    }
}
