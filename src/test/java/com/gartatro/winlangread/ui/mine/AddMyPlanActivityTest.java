/*
 * Tests adding, editing and deleting a pupil's study plan, and the order in which
 * AddMyPlanActivity's save checks missing fields. Each test uses a new pupil from
 * MineFragmentTest.newPupilOnMineTab, so the plan list starts empty. pick opens one chooser field
 * and taps an entry from it.
 */
package com.gartatro.winlangread.ui.mine;

import android.widget.TextView;

import com.gartatro.winlangread.AppDriver;
import com.gartatro.winlangread.ui.main.MainTabActivity;
import com.gartatro.winlangread.ui.main.fragment.MineFragmentTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class AddMyPlanActivityTest {

    /**
     * Opens the chooser for the field, waits until the choice is shown, then taps it; choice is
     * text, not an id.
     */
    private static void pick(AppDriver app, String field, String choice) {
        app.tap(field);
        app.waitFor(choice, 2000);
        app.tap(choice);
    }

    @Test
    public void aPlanIsAddedShownAndDeleted() {
        AppDriver app = MineFragmentTest.newPupilOnMineTab("陈小雨");
        assertNotNull(app.find("还没有学习计划"));
        app.tap("添加计划");
        app.waitForActivity(AddMyPlanActivity.class, 2000);
        pick(app, "tv_book", "二年级语文上册");
        pick(app, "tv_lesson", "第二课");
        pick(app, "tv_type", "跟读");
        pick(app, "tv_time", "每天 18:00");
        app.tap("bt_save");
        app.waitForActivity(MainTabActivity.class, 2000);
        // The plan row shows the book and the lesson separated by two spaces.
        assertNotNull(app.waitFor("二年级语文上册  第二课", 2000));

        app.tap("编辑");
        app.waitForActivity(AddMyPlanActivity.class, 2000);
        // Editing reopens AddMyPlanActivity with the saved type already filled in.
        assertEquals("跟读", ((TextView) app.find("tv_type")).getText().toString());
        app.tap("删除计划");
        app.tap("确定");
        app.waitForActivity(MainTabActivity.class, 2000);
        assertNotNull(app.waitFor("还没有学习计划", 2000));
        assertNull(app.find("二年级语文上册  第二课"));
    }

    @Test
    public void aPlanNeedsALessonAKindAndATime() {
        AppDriver app = MineFragmentTest.newPupilOnMineTab("林小溪");
        app.tap("添加计划");
        app.waitForActivity(AddMyPlanActivity.class, 2000);
        app.tap("tv_lesson");
        // Choosing a lesson before a book only shows a toast.
        assertEquals("请先选择课本", ShadowToast.getTextOfLatestToast());
        // The save checks run in a fixed order, one toast per tap: lesson first, then type, then
        // time.
        app.tap("bt_save");
        assertEquals("请选择课文", ShadowToast.getTextOfLatestToast());
        pick(app, "tv_book", "一年级语文上册");
        pick(app, "tv_lesson", "第三课");
        app.tap("bt_save");
        assertEquals("请选择计划类型", ShadowToast.getTextOfLatestToast());
        pick(app, "tv_type", "背诵");
        app.tap("bt_save");
        assertEquals("请选择学习时间", ShadowToast.getTextOfLatestToast());
        // 换了课本，课文要重新选
        pick(app, "tv_book", "二年级语文上册");
        pick(app, "tv_time", "每天 07:00");
        app.tap("bt_save");
        // Type and time are still set, so the only missing field is the lesson that changing the
        // book cleared.
        assertEquals("请选择课文", ShadowToast.getTextOfLatestToast());
    }
}
