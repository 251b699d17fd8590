/*
 * Drives ReadingMainActivity through AppDriver for a freshly registered pupil. It checks that the
 * bundled lesson's audio sets the seek bar, plays by itself and pauses on its button. It checks
 * that the follow and read buttons open their prepare screens with the poem's text. It checks that
 * a reading recorded from there is uploaded as a type 2 record with cid 101. It then starts
 * PrepareFollowReadingActivity with no extras and expects the app's toast and
 * PrepareGeneralReadingActivity to be current again.
 */
package com.gartatro.winlangread.ui;

import android.content.Intent;
import android.widget.SeekBar;
import android.widget.TextView;

import com.gartatro.winlangread.AppDriver;
import com.gartatro.winlangread.Microphone;
import com.gartatro.winlangread.R;
import com.gartatro.winlangread.ui.main.fragment.MineFragmentTest;
import com.gartatro.winlangread.util.AppSp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ReadingMainActivityTest {

    @Test
    public void theBundledLessonPlaysAndItsButtonsPrepareThatLessonWhoseReadingUploads() throws Exception {
        AppDriver app = MineFragmentTest.newPupilOnMineTab("钱内置");
        String userId = AppSp.getUserBean(app.current()).getUser_id();
        app.start(new Intent(RuntimeEnvironment.getApplication(), ReadingMainActivity.class));
        SeekBar seekBar = (SeekBar) app.find("seek_bar");
        // the length of the asset xuexi_hua.mp3, about 10.5 s
        assertEquals(10.5, seekBar.getMax() / 1000.0, 0.1);
        // it plays on its own once loaded; the button pauses it
        app.waitMs(1000);
        // Progress above zero after one second shows playback began without any tap.
        assertTrue(seekBar.getProgress() > 0);
        app.tap("play_stop_imageview");
        // The progress is read right after the tap; if it is unchanged 500 ms later, the tap
        // paused playback rather than restarting it.
        int paused = seekBar.getProgress();
        app.waitMs(500);
        assertEquals(paused, seekBar.getProgress());

        app.tap("follow_layout");
        app.waitForActivity(PrepareFollowReadingActivity.class, 2000);
        assertNotNull(app.waitFor("鹅，鹅，鹅，", 3000));
        // Back returns to ReadingMainActivity, so read_layout is found on that screen.
        app.back();
        app.tap("read_layout");
        app.waitForActivity(PrepareGeneralReadingActivity.class, 2000);
        assertNotNull(app.waitFor("鹅，鹅，鹅，", 3000));

        // the bundled lesson 220 is the stand-in's 咏鹅 (101)
        Microphone.hear(ReadingRecordActivityTest.voice());
        // The microphone was given the WAV before this tap, so the record screen captures that
        // file as the reading.
        app.tap("goto_record_layout");
        // Waits up to 25 s for the upload button, which appears after the reading and its scoring
        // finish.
        app.tap(app.waitFor("tv_ok_up", 25000));
        app.waitForActivity(PrepareGeneralReadingActivity.class, 5000);
        // Type "2" marks a reading record; the newest one for this user must carry cid 101.
        assertEquals("101", ReadingRecordActivityTest.newest(userId, "2").cid);

        // opened with no lesson it bundles, the screen says so and closes
        app.start(new Intent(RuntimeEnvironment.getApplication(), PrepareFollowReadingActivity.class));
        app.waitForActivity(PrepareGeneralReadingActivity.class, 2000);
        // The app's toast uses its own layout, so its text is read from the R.id.tv view inside
        // it.
        TextView toast = (TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tv);
        assertEquals("数据异常", toast.getText().toString());
    }
}
