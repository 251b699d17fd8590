/*
 * Robolectric tests of the pupil's 我的 tab: its name and counts, its history, its entries, logging
 * out, and what a rejected token does. newPupilOnMineTab gets a new SMS code through Http.getSms
 * and reads it back from TestServer's store. It then registers the account with Http.register,
 * logs in through AppDriver and hands off to onMineTab. Other test classes call it when they need
 * a pupil with no history or plans. The remaining tests log in as the seeded pupil 13800000001.
 */
package com.gartatro.winlangread.ui.main.fragment;

import android.app.Application;
import android.content.SharedPreferences;
import android.widget.TextView;

import com.galmevik.entity.user.UserBean;
import com.galmevik.utils.MD5Utils;
import com.gartatro.winlangread.AppDriver;
import com.gartatro.winlangread.TestServer;
import com.gartatro.winlangread.app.Http;
import com.gartatro.winlangread.ui.main.LoginActivity;
import com.gartatro.winlangread.ui.main.MainTabActivity;
import com.gartatro.winlangread.ui.main.MsgActivity;
import com.gartatro.winlangread.ui.mine.AppHelpActivity;
import com.gartatro.winlangread.ui.mine.H5ShopAvtivity;
import com.gartatro.winlangread.ui.mine.JoinClassActivity;
import com.gartatro.winlangread.ui.mine.MyScoreActivity;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import server.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

@RunWith(RobolectricTestRunner.class)
public class MineFragmentTest {

    /**
     * Registers a pupil that no other test knows (the SMS code read from the backend stand-in),
     * logs them in through the login screen and opens the 我的 tab.
     */
    public static AppDriver newPupilOnMineTab(String name) {
        Application app = RuntimeEnvironment.getApplication();
        Store store = TestServer.start().getStore();
        // "137" plus the last eight digits of System.nanoTime, zero-padded, so repeated calls get
        // different accounts. For example, a nanoTime of 5012345678 gives 5012345678 % 100000000 =
        // 12345678, so the phone is "13712345678".
        final String phone = String.format("137%08d", System.nanoTime() % 100000000L);
        Map<String, String> sms = new HashMap<>();
        sms.put("account", phone);
        // The callback ignores the response; the code is read from the store instead, so the next
        // line must wait until the store has it.
        Http.getSms(o -> { }, app, sms);
        TestServer.waitFor(() -> store.smsCode(phone) != null);
        Map<String, String> reg = new HashMap<>();
        reg.put("account", phone);
        // The password is sent as the MD5 of "123456", and loginAs below is given the same plain
        // "123456".
        reg.put("password", MD5Utils.md5("123456"));
        reg.put("smscode", store.smsCode(phone));
        reg.put("truename", name);
        List<UserBean> registered = new ArrayList<>();
        // register answers asynchronously; the list collects the callback's result and the wait
        // below blocks until it arrives.
        Http.register(registered::add, app, reg);
        TestServer.waitFor(() -> !registered.isEmpty());
        return onMineTab(AppDriver.loginAs(phone, "123456"));
    }

    /**
     * Waits for MainTabActivity, taps the 我的 tab, then pauses a fixed 500 ms so the tab's content
     * has loaded before callers assert on it.
     */
    static AppDriver onMineTab(AppDriver app) {
        app.waitForActivity(MainTabActivity.class, 5000);
        app.tap("我的");
        app.waitMs(500);
        return app;
    }

    /**
     * Casts whatever view AppDriver finds for the id, so the id must name a TextView that is on
     * screen.
     */
    private static String text(AppDriver app, String id) {
        return ((TextView) app.find(id)).getText().toString();
    }

    @Test
    public void aSavedScoreShowsInTheCountsTheHistoryAndMyScores() {
        // A fresh pupil, so the recite count starts at "0" and the history shows 暂无记录.
        AppDriver app = newPupilOnMineTab("周小舟");
        assertEquals("周小舟", text(app, "tv_name"));
        assertEquals("0", text(app, "tv_recite_num"));
        assertNotNull(app.find("暂无记录"));

        // A score of type "4" for catelog_id "103". The later asserts expect it to show as 春晓, to
        // raise tv_recite_num to "1" and to leave tv_read_num at "0".
        Map<String, String> score = new HashMap<>();
        score.put("type", "4");
        score.put("catelog_id", "103");
        score.put("score", "91.5");
        List<Object> saved = new ArrayList<>();
        Http.saveScore(saved::add, app.current(), score);
        TestServer.waitFor(() -> !saved.isEmpty());

        app.tap("我的战绩");
        app.waitForActivity(MyScoreActivity.class, 2000);
        // 91.5 is expected with two decimals, as "91.50分".
        assertNotNull(app.waitFor("91.50分", 2000));
        assertNotNull(app.find("春晓"));
        app.waitMs(600); // the loading dialog closes half a second after the list
        app.tap("tv_back");
        app.waitForActivity(MainTabActivity.class, 2000);
        // Pauses on return so the tab's counts and history have refreshed before they are read.
        app.waitMs(500);
        assertEquals("1", text(app, "tv_recite_num"));
        assertEquals("0", text(app, "tv_read_num"));
        assertNotNull(app.find("春晓"));
    }

    @Test
    public void theEntriesOpenTheirScreens() {
        AppDriver app = onMineTab(AppDriver.loginAs("13800000001", "123456"));
        app.tap("我的消息");
        app.waitForActivity(MsgActivity.class, 2000);
        assertNotNull(app.waitFor("欢迎使用", 2000));
        app.tap("tv_back");
        app.tap("使用帮助");
        app.waitForActivity(AppHelpActivity.class, 2000);
        app.tap("tv_back");
        app.tap("我的订阅");
        app.waitForActivity(H5ShopAvtivity.class, 2000);
        app.tap("tv_back");
        // 还没有班级的学生才有这个入口；加入班级的页面点下面的按钮就关闭
        app.tap("加入班级");
        app.waitForActivity(JoinClassActivity.class, 2000);
        app.tap("ll_bottom");
        app.waitForActivity(MainTabActivity.class, 2000);
    }

    @Test
    public void logOutReturnsToTheLoginScreenAndANewStartShowsIt() {
        AppDriver app = onMineTab(AppDriver.loginAs("13800000001", "123456"));
        app.tap("退出登录");
        app.tap("确定");
        app.waitForActivity(LoginActivity.class, 2000);

        // A second launch from scratch also lands on LoginActivity, so logging out must have
        // cleared the stored login, not only switched screens.
        AppDriver.launch().waitForActivity(LoginActivity.class, 2000);
    }

    @Test
    public void aTokenTheServerNoLongerKnowsLeadsToTheLoginScreen() {
        AppDriver app = AppDriver.loginAs("13800000001", "123456");
        app.waitForActivity(MainTabActivity.class, 5000);
        // Rewrites the stored user JSON in the "user" preferences with the token "expired".
        // commit() writes it synchronously, before the tab is tapped. The tab's request then
        // carries a token the server rejects, and the app must go to LoginActivity.
        SharedPreferences sp = RuntimeEnvironment.getApplication().getSharedPreferences("user", 0);
        UserBean user = new Gson().fromJson(sp.getString("userInfo", ""), UserBean.class);
        user.setToken("expired");
        sp.edit().putString("userInfo", new Gson().toJson(user)).commit();
        app.tap("我的");
        app.waitForActivity(LoginActivity.class, 3000);
    }
}
