/*
 * Tests login through the app's Http client against the shared test server. Successful results are
 * collected through the listener, and failures are checked through the latest toast text.
 * TestServer.waitFor repeatedly runs the main looper until each expected outcome appears.
 */
package com.gartatro.winlangread.app;

import com.galmevik.entity.user.UserBean;
import com.galmevik.subscribers.SubscriberOnNextListener;
import com.galmevik.utils.MD5Utils;
import com.gartatro.winlangread.TestServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class HttpLoginTest {

    /**
     * Filled on the main looper by the listener; waitFor polls it between looper runs.
     */
    private final List<UserBean> got = new ArrayList<>();
    private final SubscriberOnNextListener<UserBean> listener = new SubscriberOnNextListener<UserBean>() {
        @Override
        public void onNext(UserBean userBean) {
            got.add(userBean);
        }
    };

    @Before
    public void setUp() {
        // Also points the apiurl setting at the server before each test, so Http calls reach it.
        TestServer.start();
    }

    @Test
    public void rightPasswordGivesTheUserWithAToken() {
        Http.login(listener, RuntimeEnvironment.getApplication(), "13800000001", MD5Utils.md5("123456"));
        TestServer.waitFor(() -> !got.isEmpty());
        UserBean user = got.get(0);
        assertEquals("李小明", user.getTruename());
        assertEquals(0, user.getIs_teacheruser());
        assertFalse(user.getToken().isEmpty());
    }

    @Test
    public void wrongPasswordOrUnknownPhoneShowsTheError() {
        Http.login(listener, RuntimeEnvironment.getApplication(), "13800000001", MD5Utils.md5("654321"));
        // A rejected login shows the server's message as a toast, and onNext is not called.
        TestServer.waitFor(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
        Http.login(listener, RuntimeEnvironment.getApplication(), "13700000000", MD5Utils.md5("123456"));
        TestServer.waitFor(() -> "该手机号未注册".equals(ShadowToast.getTextOfLatestToast()));
        // Neither failed login may have delivered a user to the listener.
        assertTrue(got.isEmpty());
    }
}
