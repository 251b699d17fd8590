/*
 * Robolectric tests walk through the teacher sign-up form. fillForm opens the form from the login
 * screen, asks for an SMS code and fills every field except the code. The tests then submit either
 * the code the TestServer store issued or a different one. The right code creates a class, shows
 * its code in a dialog and returns to login, where the new account finds its class. A wrong code
 * gives a toast and leaves the form open.
 */
package com.gartatro.winlangread.ui.register;

import android.content.Intent;
import android.widget.TextView;

import com.gartatro.winlangread.AppDriver;
import com.gartatro.winlangread.TestServer;
import com.gartatro.winlangread.ui.main.LoginActivity;
import com.gartatro.winlangread.ui.main.MainTabTeacherActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static com.gartatro.winlangread.ui.main.fragment.ClassLastFragmentTest.pickCityAndSchool;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class TeacherRegisterActivityTest {

    @Test
    public void aTeacherRegistersWithTheSmsCodeAndThenLogsIn() {
        AppDriver app = fillForm("13700000201");
        // The code is read from the server store for this phone, so it matches what was sent.
        app.type("et_sms", TestServer.start().getStore().smsCode("13700000201"));
        app.tap("bt_register_submit");
        String code = ((TextView) app.waitFor("tv_body", 5000)).getText().toString();
        // The dialog body is the new class's code; the store maps it back to the grade typed in
        // the form.
        assertEquals("四年级", TestServer.start().getStore().classByCode(code).grade_name);
        app.tap("ok_button");
        app.waitForActivity(LoginActivity.class, 2000);
        assertNull(app.find("tv_body"));

        app.type("et_phone", "13700000201");
        app.type("et_pwd", "654321");
        app.tap("bt_login");
        app.waitForActivity(MainTabTeacherActivity.class, 5000);
        app.tap("班级");
        assertNotNull(app.waitFor("四年级一班", 5000));
    }

    @Test
    public void aWrongSmsCodeIsRefusedAndTheFormStays() {
        AppDriver app = fillForm("13700000202");
        String sent = TestServer.start().getStore().smsCode("13700000202");
        // Choosing the value from the sent code guarantees a mismatch: if the store sent 000000
        // the test types 111111, otherwise 000000.
        app.type("et_sms", sent.equals("000000") ? "111111" : "000000");
        app.tap("bt_register_submit");
        app.waitMs(1000);
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        assertNull(app.find("tv_body"));
        assertTrue(app.current() instanceof TeacherRegisterActivity);
    }

    /** From the login screen, the whole form but the SMS code, which is asked for. */
    private static AppDriver fillForm(String phone) {
        AppDriver app = AppDriver.launch();
        app.waitForActivity(LoginActivity.class, 2000);
        app.start(new Intent(RuntimeEnvironment.getApplication(), TeacherRegisterActivity.class));
        app.type("et_register_username", phone);
        app.tap("tv_get_sms");
        // The tests read the store's code after this method returns, so the countdown from the
        // code request is waited for first.
        assertNotNull(app.waitFor("countdownView", 5000));
        app.type("et_register_pwd_input", "654321");
        app.type("et_register_pwd_input_sure", "654321");
        app.type("et_register_name", "孙老师");
        pickCityAndSchool(app, "示例小学");
        app.type("et_grade_name", "四年级");
        app.type("et_class_name", "一班");
        app.tap("cb_ok");
        return app;
    }
}
