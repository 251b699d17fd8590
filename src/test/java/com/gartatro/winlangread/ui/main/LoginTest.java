/*
 * Tests LoginActivity through AppDriver. A pupil's login leads to MainTabActivity, and a second
 * launch skips the login screen. A teacher's account leads to MainTabTeacherActivity. A wrong
 * password keeps the login screen with the server's message, and a missing password is refused
 * with a toast before any wait.
 */
package com.gartatro.winlangread.ui.main;

import com.gartatro.winlangread.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @Test
    public void pupilLogsInToTheTabsAndANewStartGoesStraightThere() {
        AppDriver app = AppDriver.launch();
        app.waitForActivity(LoginActivity.class, 2000);
        app.type("et_phone", "13800000001");
        app.type("et_pwd", "123456");
        app.tap("bt_login");
        app.waitForActivity(MainTabActivity.class, 5000);

        // The login saved by the first launch makes this new launch open the tabs directly, within
        // 2 s.
        AppDriver again = AppDriver.launch();
        again.waitForActivity(MainTabActivity.class, 2000);
    }

    @Test
    public void teacherLogsInToTheTeacherTabs() {
        AppDriver.loginAs("13900000002", "123456").waitForActivity(MainTabTeacherActivity.class, 5000);
    }

    @Test
    public void wrongPasswordStaysOnTheLoginScreenWithTheMessage() {
        AppDriver app = AppDriver.loginAs("13800000001", "000000");
        app.waitMs(1000);
        assertTrue(app.current() instanceof LoginActivity);
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anEmptyFieldSendsNothing() {
        AppDriver app = AppDriver.launch();
        app.waitForActivity(LoginActivity.class, 2000);
        app.type("et_phone", "13800000001");
        // No password was typed, and the toast is read right after the tap with no wait, so it
        // comes from the form's own check.
        app.tap("bt_login");
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
    }
}
