/*
 * Starts NewModelReadActivity with no extras and checks that the bundled lesson shows its text and
 * a total time of 00:10. It then picks 静夜思 from the more_layout catalogue and waits up to 5 s for
 * the playback clock to reach one second.
 */
package com.gartatro.winlangread.ui.activity;

import android.content.Intent;
import android.widget.TextView;

import com.gartatro.winlangread.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class NewModelReadActivityTest {

    @Test
    public void theBundledLessonPlaysWithItsTextAndTheCatalogPlaysThePickedLesson() {
        AppDriver app = new AppDriver();
        app.start(new Intent(RuntimeEnvironment.getApplication(), NewModelReadActivity.class));
        assertNotNull(app.waitFor("鹅，鹅，鹅，", 5000));
        assertEquals("00:10", text(app, "total_time_textview"));

        app.tap("more_layout");
        app.tap(app.waitFor("静夜思", 2000));
        long end = System.currentTimeMillis() + 5000;
        // Comparing the mm:ss strings works because both are zero-padded; for example, "00:00" <
        // "00:01" keeps the loop waiting, and "00:01" ends it.
        while (text(app, "current_time_textview").compareTo("00:01") < 0 && System.currentTimeMillis() < end) {
            app.waitMs(50);
        }
        assertTrue(text(app, "current_time_textview").compareTo("00:01") >= 0);
    }

    private static String text(AppDriver app, String id) {
        return ((TextView) app.find(id)).getText().toString();
    }
}
