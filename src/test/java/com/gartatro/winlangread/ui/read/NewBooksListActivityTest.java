/*
 * Robolectric tests drive the app through AppDriver and TestServer to check a book's lesson list.
 * A book with no lessons shows only the empty view. Opening a lesson raises its listen count on
 * the server, but the list keeps showing the old count until a pull-down reloads it. openBook logs
 * in as a fixed test account and opens a book by its title; pullDown fakes the drag gesture that
 * starts the reload.
 */
package com.gartatro.winlangread.ui.read;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.gartatro.winlangread.AppDriver;
import com.gartatro.winlangread.TestServer;
import com.gartatro.winlangread.ui.main.MainTabActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class NewBooksListActivityTest {

    @Test
    public void aBookWithNoLessonsShowsTheEmptyView() {
        AppDriver app = openBook("三年级语文上册");
        assertNotNull(app.waitFor("com_empty", 5000));
        // Once the empty view is shown, no lesson row and no loading view may remain.
        assertNull(app.find("lesson_num_textview"));
        assertNull(app.find("bookloading"));
    }

    @Test
    public void pullingDownReloadsTheLessonsOnceWithFreshCounts() {
        AppDriver app = openBook("二年级语文上册");
        assertNotNull(app.waitFor("自然的声音", 5000));
        // The second row is later checked against the store's lesson "202", so these two must be
        // the same lesson.
        String before = ((TextView) app.findAll("listen_num_textview").get(1)).getText().toString();

        // listening to a lesson counts, but the list shows the count it had
        app.tap("登鹳雀楼");
        app.waitForActivity(TextBookListenMainActivity.class, 2000);
        // Stays on the listen screen for a moment before going back, giving the listen time to be
        // counted.
        app.waitMs(500);
        app.tap("tv_back");
        app.waitForActivity(NewBooksListActivity.class, 2000);
        assertEquals(before, ((TextView) app.findAll("listen_num_textview").get(1)).getText().toString());

        pullDown(app.find("refreshLayout"));
        app.waitMs(1000);
        // The expected text is the store's count with the 次 suffix the row shows; it must differ
        // from the old text, which proves the listen was counted.
        String now = TestServer.start().getStore().lesson("202").listen_number + "次";
        assertNotEquals(before, now);
        assertEquals(now, ((TextView) app.findAll("listen_num_textview").get(1)).getText().toString());
        // The reload replaces the rows instead of adding to them, so this book still has three.
        assertEquals(3, ((ListView) app.find("listview")).getAdapter().getCount());
    }

    private static AppDriver openBook(String title) {
        AppDriver app = AppDriver.loginAs("13800000001", "123456");
        app.waitForActivity(MainTabActivity.class, 5000);
        app.tap(app.waitFor(title, 5000));
        app.waitForActivity(NewBooksListActivity.class, 2000);
        return app;
    }

    /** A finger pulling the list down from its top. */
    private static void pullDown(View view) {
        // All events share one down time, so the view sees a single gesture. The moves run from y
        // 30 to 600 in steps of 30, which makes twenty moves and a 590-pixel drag from the press
        // at y 10.
        long down = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, 10, 0));
        for (int y = 30; y <= 600; y += 30) {
            view.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, x, y, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, 600, 0));
    }
}
