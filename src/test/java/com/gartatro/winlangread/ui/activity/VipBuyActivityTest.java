/*
 * Logs in, goes from 我的 to VipBuyActivity and taps buy. With the payment not completed, the screen
 * stays open, shows the not-VIP line and the toast, and Setting's VIP flag stays an empty string.
 */
package com.gartatro.winlangread.ui.activity;

import com.gartatro.winlangread.AppDriver;
import com.gartatro.winlangread.base.set.Setting;
import com.gartatro.winlangread.ui.main.MainTabActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class VipBuyActivityTest {

    @Test
    public void theUnpaidPurchaseLeavesTheUserWithoutVip() {
        AppDriver app = AppDriver.loginAs("13800000001", "123456");
        app.waitForActivity(MainTabActivity.class, 5000);
        app.tap("我的");
        app.tap("开通VIP");
        app.waitForActivity(VipBuyActivity.class, 2000);
        app.tap("立即开通VIP");
        // The 200 ms wait lets the payment outcome arrive before the toast and the screen are
        // checked.
        app.waitMs(200);

        assertEquals("支付未完成，暂时无法开通", ShadowToast.getTextOfLatestToast());
        assertTrue(app.current() instanceof VipBuyActivity);
        assertNotNull(app.find("你还不是VIP会员"));
        assertEquals("", Setting.getPreferences().getIsTheVip());
    }
}
