/*
 * Builds a teacher with a class and a pupil with one score by calling the server directly through
 * ClassLastFragmentTest.call. It then follows the teacher's path: the class roster in
 * MyClassActivity, the pupil's StudentPageActivity, and the pupil's MyScoreActivity. Each screen
 * must show the same lesson and score.
 */
package com.gartatro.winlangread.ui.mine;

import com.galmevik.utils.MD5Utils;
import com.gartatro.winlangread.AppDriver;
import com.gartatro.winlangread.TestServer;
import com.gartatro.winlangread.ui.main.MainTabTeacherActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;

import static com.gartatro.winlangread.ui.main.fragment.ClassLastFragmentTest.call;
import static com.gartatro.winlangread.ui.main.fragment.ClassLastFragmentTest.registerPupil;
import static org.junit.Assert.assertNotNull;

@RunWith(RobolectricTestRunner.class)
public class StudentPageActivityTest {

    @Test
    public void theRosterShowsAPupilWhoJoinedWithTheirScoreAndTheirPageShowsIt() throws IOException {
        // a teacher with a class of their own, and a pupil who joined it and read 咏鹅 aloud
        call("getSms", "account", "13700000301");
        // teacherReg needs the SMS code that getSms just put in the store. Its JSON response
        // carries the new class's code, which joinClass uses.
        String code = call("teacherReg", "account", "13700000301", "password", MD5Utils.md5("123456"),
                "smscode", TestServer.start().getStore().smsCode("13700000301"), "truename", "吴老师",
                "schoolid", "1", "grade", "二年级", "classname", "五班").getAsJsonObject().get("code").getAsString();
        String pupil = registerPupil("13700000302");
        call("joinClass", "token", pupil, "classcode", code);
        // A score of 88.5 for catelog 101, which the screens show as 咏鹅 with "88.50分".
        call("saveScore", "token", pupil, "type", "2", "textbook_tid", "1", "catelog_id", "101", "score", "88.5");

        AppDriver app = AppDriver.loginAs("13700000301", "123456");
        app.waitForActivity(MainTabTeacherActivity.class, 5000);
        app.tap("班级");
        app.tap(app.waitFor("查看学生", 5000));
        app.waitForActivity(MyClassActivity.class, 2000);
        // The roster counts only the one pupil who joined.
        assertNotNull(app.waitFor("学生数:1人", 5000));
        assertNotNull(app.find("咏鹅"));
        assertNotNull(app.find("88.50分"));

        // The roster lists the registered pupil under this name; tapping the row opens their page.
        app.tap("同学02");
        app.waitForActivity(StudentPageActivity.class, 2000);
        assertNotNull(app.find("咏鹅"));
        assertNotNull(app.find("88.50分"));

        app.tap("ll_score");
        app.waitForActivity(MyScoreActivity.class, 2000);
        assertNotNull(app.waitFor("88.50分", 5000));
    }
}
