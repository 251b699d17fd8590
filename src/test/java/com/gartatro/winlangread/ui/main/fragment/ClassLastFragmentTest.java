/*
 * Tests the class tab of MainTabActivity against TestServer. A pupil joins a seeded class by its
 * invite code and copies the code; a wrong code keeps the join form. A pupil registers as a
 * teacher with a new class through ClassAndTeacherRegisterActivity, and the class form refuses a
 * missing city or fields. registerPupil and call post forms straight to the server as another
 * device would, creating fresh 137 accounts without the app's registration screens. The seeded
 * 13800000001 is used where nothing is saved. pickCityAndSchool drives the map and school pickers
 * and is public for other tests.
 */
package com.gartatro.winlangread.ui.main.fragment;

import android.content.ClipboardManager;
import android.content.Context;
import android.widget.TextView;

import com.galmevik.utils.MD5Utils;
import com.gartatro.winlangread.AppDriver;
import com.gartatro.winlangread.TestServer;
import com.gartatro.winlangread.ui.main.MainTabActivity;
import com.gartatro.winlangread.ui.main.MainTabTeacherActivity;
import com.gartatro.winlangread.ui.register.ClassAndTeacherRegisterActivity;
import com.gartatro.winlangread.ui.register.UserAddressMapActivity;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import server.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ClassLastFragmentTest {

    /** A pupil of the backend stand-in's seeded class 三年级一班 could join by this code. */
    private static final String SEEDED_CODE = "318206";

    @Test
    public void aPupilJoinsAClassByItsCodeSeesItAndCopiesTheCode() throws IOException {
        // A fresh account is used because joining gives the pupil a class on the server, which
        // later logins would see.
        registerPupil("13700000101");
        AppDriver app = classTabOf("13700000101");
        app.tap("我是学生");
        app.type("et_invite_code", SEEDED_CODE);
        app.tap("ll_bottom");
        assertNotNull(app.waitFor("「三年级一班」", 5000));
        assertEquals(SEEDED_CODE, ((TextView) app.find("tv_acode")).getText().toString());

        // A long press copies the code; the clipboard's first item must then hold the same six
        // digits.
        app.longTap("tv_acode");
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(SEEDED_CODE, clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        // a new start shows the class straight away
        AppDriver again = AppDriver.launch();
        again.waitForActivity(MainTabActivity.class, 3000);
        again.tap("班级");
        assertNotNull(again.waitFor("「三年级一班」", 5000));
    }

    @Test
    public void aWrongCodeShowsTheErrorAndKeepsTheJoinForm() {
        AppDriver app = classTabOf("13800000001");
        app.tap("我是学生");
        app.type("et_invite_code", "000000");
        app.tap("ll_bottom");
        app.waitMs(1000);
        assertEquals("邀请码错误，没有这个班级", ShadowToast.getTextOfLatestToast());
        assertNotNull(app.find("et_invite_code"));
        // The absence of ll_has_class shows the pupil still has no class.
        assertNull(app.find("ll_has_class"));
    }

    @Test
    public void aPupilBecomesATeacherWithANewClass() throws IOException {
        registerPupil("13700000102");
        AppDriver app = classTabOf("13700000102");
        app.tap("我是老师");
        app.waitForActivity(ClassAndTeacherRegisterActivity.class, 2000);
        pickCityAndSchool(app, "梧桐小学");
        app.type("et_register_name", "周老师");
        app.type("et_grade_name", "五年级");
        app.type("et_class_name", "三班");
        app.tap("bt_register_submit");
        // tv_body holds the new class's invite code, which is used to look the class up in the
        // server's store.
        TextView code = (TextView) app.waitFor("tv_body", 5000);

        Store.SchoolClass c = TestServer.start().getStore().classByCode(code.getText().toString());
        assertEquals("五年级三班", c.grade_name + c.class_name);
        // The school picked by name must be stored with school id "2".
        assertEquals("2", c.school_id);
        app.tap("ok_button");
        app.waitForActivity(MainTabTeacherActivity.class, 5000);
    }

    @Test
    public void theClassFormNeedsACityBeforeTheSchoolAndAllItsFields() {
        AppDriver app = classTabOf("13800000001");
        app.tap("我是老师");
        app.waitForActivity(ClassAndTeacherRegisterActivity.class, 2000);
        app.tap("ll_school_name");
        // Tapping the school before a city is chosen is refused with a toast.
        assertEquals("请选择所在城市", ShadowToast.getTextOfLatestToast());
        app.type("et_register_name", "周老师");
        app.tap("bt_register_submit");
        // With only the name filled in, the missing city is the error that submit reports.
        assertEquals("城市不能为空", ShadowToast.getTextOfLatestToast());

        // no place found: no city to confirm
        AppDriver.locateAt(0, 0, null);
        app.tap("ll_city_name");
        assertNotNull(app.waitFor("未能定位到所在城市", 3000));
        app.tap("bt_ok");
        assertEquals("还没有定位到所在城市", ShadowToast.getTextOfLatestToast());
        // Confirming without a city keeps the map screen open.
        assertTrue(app.current() instanceof UserAddressMapActivity);
    }

    private static AppDriver classTabOf(String phone) {
        AppDriver app = AppDriver.loginAs(phone, "123456");
        app.waitForActivity(MainTabActivity.class, 5000);
        app.tap("班级");
        // lay_choose_type holds the 我是学生 and 我是老师 choices that the tests tap next.
        app.waitFor("lay_choose_type", 3000);
        return app;
    }

    /** On a class form: the city where the device is (南京市), then this school of it. */
    public static void pickCityAndSchool(AppDriver app, String school) {
        app.tap("ll_city_name");
        app.waitForActivity(UserAddressMapActivity.class, 2000);
        assertNotNull(app.waitFor("所在城市：南京市", 3000));
        // bt_ok confirms the located city and returns to the form before the school list is
        // opened.
        app.tap("bt_ok");
        app.tap("ll_school_name");
        app.tap(app.waitFor(school, 3000));
    }

    /** A new pupil without a class, registered on the backend stand-in; password 123456. Gives its token. */
    public static String registerPupil(String phone) throws IOException {
        // getSms must come first: it makes the server issue the code that register then needs,
        // read back here through the store's smsCode.
        call("getSms", "account", phone);
        // The password is sent as the MD5 of 123456, and the name ends with the phone's last two
        // digits; for example, 13700000101 gives 同学01.
        return call("register", "account", phone, "password", MD5Utils.md5("123456"),
                "smscode", TestServer.start().getStore().smsCode(phone), "truename", "同学" + phone.substring(9))
                .getAsJsonObject().get("token").getAsString();
    }

    /** Calls the backend stand-in as another device would, and gives the answer's data. */
    public static JsonElement call(String name, String... form) throws IOException {
        StringBuilder body = new StringBuilder();
        // form holds name and value pairs, so an odd length throws on form[i + 1]. Values are
        // URL-encoded as UTF-8 and joined with &, with no & before the first pair.
        for (int i = 0; i < form.length; i += 2) {
            body.append(i == 0 ? "" : "&").append(form[i]).append('=').append(URLEncoder.encode(form[i + 1], "UTF-8"));
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(TestServer.start().getUrl() + name).openConnection();
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = connection.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        // The reply is a JSON object with code, msg and data fields.
        JsonObject answer = new JsonParser().parse(new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8)).getAsJsonObject();
        // A code other than 200 fails the test with the server's msg as the message.
        assertEquals(answer.get("msg").getAsString(), 200, answer.get("code").getAsInt());
        return answer.get("data");
    }
}
