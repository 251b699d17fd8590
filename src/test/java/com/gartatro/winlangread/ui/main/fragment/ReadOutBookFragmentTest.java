/*
 * Tests the 课外 tab: its four books, narrowing them with the type and age drop-downs, and opening a
 * book's lesson list. openOutTab logs in as the seeded pupil, switches to 课外 and waits for the
 * last book, 自然笔记, so every list is complete before the first assert.
 */
package com.gartatro.winlangread.ui.main.fragment;

import android.widget.TextView;

import com.gartatro.winlangread.AppDriver;
import com.gartatro.winlangread.ui.main.MainTabActivity;
import com.gartatro.winlangread.ui.read.NewBooksListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import static com.gartatro.winlangread.ui.main.fragment.ReadBookFragmentTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class ReadOutBookFragmentTest {

    @Test
    public void pupilNarrowsTheOutOfClassBooksByTypeAndOpensOne() {
        AppDriver app = openOutTab();
        assertEquals(Arrays.asList("古诗启蒙", "伊索寓言", "成语故事", "自然笔记"), texts(app, "content_name_textview"));

        app.tap("全部类型");
        // Tapping the type header opens a drop-down whose entries use the id drop_down_text. Its
        // first entry, 全部类型, resets the filter.
        assertEquals(Arrays.asList("全部类型", "古诗", "寓言", "科普"), texts(app, "drop_down_text"));
        app.tap("寓言");
        // The list reloads after a pick; the fixed pause lets it finish before the menu and list
        // are checked.
        app.waitMs(1500);
        // After the pick the menu is gone and the header itself reads 寓言.
        assertNull(app.find("drop_down_text"));
        assertNotNull(app.find("寓言"));
        assertEquals(Arrays.asList("伊索寓言", "成语故事"), texts(app, "content_name_textview"));

        app.tap("伊索寓言");
        app.waitForActivity(NewBooksListActivity.class, 2000);
        assertNotNull(app.waitFor("龟兔赛跑", 5000));
        assertEquals(Arrays.asList("狐狸和葡萄", "龟兔赛跑"), texts(app, "lesson_num_textview"));
    }

    @Test
    public void theFiltersCombineAndTheirFirstItemTakesOneBack() {
        AppDriver app = openOutTab();
        app.tap("全部类型");
        app.tap("寓言");
        app.waitMs(1000);
        app.tap("年龄段");
        app.tap("9-12岁");
        app.waitMs(1500);
        // The filters combine: the type 寓言 and the age 9-12岁 together leave only 成语故事 of the two
        // fables.
        assertEquals(Arrays.asList("成语故事"), texts(app, "content_name_textview"));

        // the menu opens with the picked age marked
        app.tap("9-12岁");
        TextView all = (TextView) app.find("全部年龄");
        // The third drop-down entry must be drawn in a colour different from 全部年龄's.
        assertNotEquals(all.getCurrentTextColor(), ((TextView) app.findAll("drop_down_text").get(2)).getCurrentTextColor());
        // Picking the first entry, 全部年龄, resets the header to 年龄段. The type filter stays, so both
        // fables return.
        app.tap(all);
        app.waitMs(1500);
        assertNotNull(app.find("年龄段"));
        assertEquals(Arrays.asList("伊索寓言", "成语故事"), texts(app, "content_name_textview"));
    }

    /**
     * Logs in, opens 课外 and waits until the last of the four books is shown.
     */
    private static AppDriver openOutTab() {
        AppDriver app = AppDriver.loginAs("13800000001", "123456");
        app.waitForActivity(MainTabActivity.class, 5000);
        app.tap("课外");
        assertNotNull(app.waitFor("自然笔记", 5000));
        return app;
    }
}
