package com.gartatro.winlangread.ui;

import android.content.Intent;
import android.widget.SeekBar;

import com.gartatro.winlangread.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ReadingMainActivityTest {

    @Test
    public void theBundledLessonPlaysAndItsButtonsPrepareThatLesson() {
        AppDriver app = new AppDriver();
        app.start(new Intent(RuntimeEnvironment.getApplication(), ReadingMainActivity.class));
        SeekBar seekBar = (SeekBar) app.find("seek_bar");
        // the length of the asset xuexi_hua.mp3, about 10.5 s
        assertEquals(10.5, seekBar.getMax() / 1000.0, 0.1);
        app.tap("play_stop_imageview");
        app.waitMs(1000);
        assertTrue(seekBar.getProgress() > 0);

        app.tap("read_layout");
        app.waitForActivity(PrepareGeneralReadingActivity.class, 2000);
        assertNotNull(app.waitFor("鹅，鹅，鹅，", 3000));
        app.back();
        app.tap("follow_layout");
        app.waitForActivity(PrepareFollowReadingActivity.class, 2000);
        assertNotNull(app.waitFor("鹅，鹅，鹅，", 3000));
    }
}
