/*
 * Tests a teacher's 班级 tab for the seeded teacher 13900000002: the class list, adding a class
 * through ClassAndTeacherRegisterActivity, and deleting it again. The new class's code is taken
 * from the success dialog. After the delete, the test checks the toast, the list and TestServer's
 * store by that code. deleteOf finds the delete button in the row of a given class.
 */
package com.gartatro.winlangread.ui.main.fragment;

import android.view.View;
import android.widget.TextView;

import com.gartatro.winlangread.AppDriver;
import com.gartatro.winlangread.R;
import com.gartatro.winlangread.TestServer;
import com.gartatro.winlangread.ui.main.MainTabTeacherActivity;
import com.gartatro.winlangread.ui.register.ClassAndTeacherRegisterActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class TabTeacherFragmentTest {

    @Test
    public void theTeacherSeesTheirClassesAddsOneAndDeletesIt() {
        AppDriver app = AppDriver.loginAs("13900000002", "123456");
        app.waitForActivity(MainTabTeacherActivity.class, 5000);
        app.tap("班级");
        assertNotNull(app.waitFor("三年级一班", 5000));
        assertNotNull(app.find("318206"));

        app.tap("iv_add");
        app.waitForActivity(ClassAndTeacherRegisterActivity.class, 2000);
        // Opened from iv_add, the register screen has no name field, because the teacher already
        // exists.
        assertNull(app.find("et_register_name"));
        // Shared helper from ClassLastFragmentTest that chooses the city and the school 秦淮小学.
        ClassLastFragmentTest.pickCityAndSchool(app, "秦淮小学");
        app.type("et_grade_name", "六年级");
        app.type("et_class_name", "九班");
        app.tap("bt_register_submit");
        // The code is read from the dialog before ok_button dismisses it; the last assert uses it
        // to check that the store no longer has the class.
        String code = ((TextView) app.waitFor("tv_body", 5000)).getText().toString();
        app.tap("ok_button");
        app.waitForActivity(MainTabTeacherActivity.class, 2000);
        assertNotNull(app.waitFor("六年级九班", 5000));

        app.tap(deleteOf(app, "六年级九班"));
        app.tap("ok");
        app.waitMs(1000);
        // The toast text is the only check that the server accepted the delete before the row
        // disappears.
        assertEquals("删除班级成功", ShadowToast.getTextOfLatestToast());
        assertNull(app.find("六年级九班"));
        assertNotNull(app.find("三年级一班"));
        assertNull(TestServer.start().getStore().classByCode(code));
    }

    /** The delete button on the row of this class. */
    private static View deleteOf(AppDriver app, String className) {
        // Walks every delete button. Its parent's parent is taken as the row holding tv_className,
        // so a change in the row layout's nesting breaks the lookup.
        for (View delete : app.findAll("ll_del")) {
            View row = (View) delete.getParent().getParent();
            if (className.equals(((TextView) row.findViewById(R.id.tv_className)).getText().toString())) {
                return delete;
            }
        }
        // When no row matches, the AssertionError names the class, so the test fails instead of
        // tapping a null view.
        throw new AssertionError("no row of " + className);
    }
}
