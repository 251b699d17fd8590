/*
 * Tests the 我的位置 screen's title. AppDriver.locateAt sets the device position before each opening.
 * At 南京市 the title says the area is authorised; at 上海市 it says it is not.
 */
package com.gartatro.winlangread.ui.mine;

import com.gartatro.winlangread.AppDriver;
import com.gartatro.winlangread.ui.main.MainTabActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertNotNull;

@RunWith(RobolectricTestRunner.class)
public class MyLocationMapActivityTest {

    @Test
    public void theTitleSaysWhetherTheCityIsTheAuthorisedOne() {
        AppDriver app = AppDriver.loginAs("13800000001", "123456");
        app.waitForActivity(MainTabActivity.class, 5000);
        app.tap("我的");

        // The location is set before the tap so the screen sees it when it opens.
        AppDriver.locateAt(32.06, 118.79, "南京市");
        app.tap("我的位置");
        app.waitForActivity(MyLocationMapActivity.class, 2000);
        assertNotNull(app.waitFor("授权用户在该地区使用", 2000));
        app.tap("tv_back");

        AppDriver.locateAt(31.23, 121.47, "上海市");
        app.tap("我的位置");
        app.waitForActivity(MyLocationMapActivity.class, 2000);
        assertNotNull(app.waitFor("该地区未授权", 2000));
    }
}
