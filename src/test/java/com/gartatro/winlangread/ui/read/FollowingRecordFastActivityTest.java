/*
 * Tests the follow-along recording screen for the lesson 登鹳雀楼 and its four sentences.
 * Microphone.hear feeds a WAV to the app's recording, so a score depends on voice() or silence().
 * The tests cover the per-sentence scores and the uploaded average, the replay order, restarting
 * with the same homework, and a refused microphone. startFollowing reaches the screen through
 * PrepareToFollowActivity; follow records one sentence and reads its score.
 */
package com.gartatro.winlangread.ui.read;

import android.Manifest;
import android.content.pm.PackageManager;
import android.widget.TextView;

import com.gartatro.winlangread.AppDriver;
import com.gartatro.winlangread.Microphone;
import com.gartatro.winlangread.util.AppSp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import server.Store;

import static com.gartatro.winlangread.ui.ReadingRecordActivityTest.lessonOfNewPupil;
import static com.gartatro.winlangread.ui.ReadingRecordActivityTest.newest;
import static com.gartatro.winlangread.ui.ReadingRecordActivityTest.silence;
import static com.gartatro.winlangread.ui.ReadingRecordActivityTest.voice;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FollowingRecordFastActivityTest {

    @Test
    public void followingEverySentenceEndsWithAnUploadedAverage() throws Exception {
        AppDriver app = startFollowing("周跟读");
        // The user id is read up front, because the uploaded record is later looked up by it.
        String userId = AppSp.getUserBean(app.current()).getUser_id();
        String[] lines = {"白日依山尽，", "黄河入海流。", "欲穷千里目，", "更上一层楼。"};
        float sum = 0;
        for (String line : lines) {
            assertEquals(line, text(app, "lrc_textview"));
            // Each sentence is followed with voice, must score at least 80, and is then left with
            // next_layout.
            float score = follow(app, voice());
            assertTrue(line + " " + score, score >= 80);
            sum += score;
            app.tap("next_layout");
        }
        // The fourth next_layout shows the end prompt instead of a fifth sentence.
        assertEquals("当前已经是最后一句，请选择再来一遍，或是上传分数？", text(app, "content_textview"));
        // The prefix is stripped before parsing. The value must equal the mean of the four scores
        // within 0.01; for example, 85, 90, 80 and 95 average 87.5.
        float average = Float.parseFloat(text(app, "tv_score").replace("平均得分为：", ""));
        assertEquals(sum / lines.length, average, 0.01);

        app.tap("ok_up");
        app.waitForActivity(TextBookListenMainActivity.class, 5000);
        // Uploading stores a record of type "3" for lesson "202", the id ListenTest opens to show
        // 登鹳雀楼's lines, with the same average as its score.
        Store.Record record = newest(userId, "3");
        assertEquals("202", record.cid);
        assertEquals(average, Float.parseFloat(record.score), 0.01);
    }

    @Test
    public void aSentenceInSilenceScoresLowerAndTheReplayPlaysOneselfAfterTheOriginal() throws Exception {
        AppDriver app = startFollowing("周默读");
        // No next_layout in between, so silence and voice are scored on the same first sentence.
        float silent = follow(app, silence());
        float voiced = follow(app, voice());
        assertTrue(silent + " < " + voiced, silent < voiced);

        // The replay plays the original first, then the recording; the loop polls for up to 5 s of
        // real time until the label switches.
        app.tap("recycle_layout");
        assertEquals("原音播放中...", text(app, "voice_playing_textview"));
        long end = System.currentTimeMillis() + 5000;
        while (!"录音播放中...".equals(text(app, "voice_playing_textview")) && System.currentTimeMillis() < end) {
            app.waitMs(50);
        }
        assertEquals("录音播放中...", text(app, "voice_playing_textview"));
        // The follow button comes back once the replay has finished.
        assertTrue(app.waitFor("follow_layout", 5000) != null);
    }

    @Test
    public void againOnTheLastSentenceKeepsTheHomework() {
        AppDriver app = startFollowing("周再来");
        FollowingRecordFastActivity first = (FollowingRecordFastActivity) app.current();
        String homework = first.getIntent().getStringExtra("homeworkId");
        assertNotNull(homework);
        // Four taps reach the end prompt, where 再来一遍 is offered.
        for (int i = 0; i < 4; i++) {
            app.tap("next_layout");
        }
        app.tap("再来一遍");
        // 再来一遍 opens a new activity instance, and that instance must carry the same homeworkId
        // extra.
        assertNotSame(first, app.current());
        assertEquals(homework, app.current().getIntent().getStringExtra("homeworkId"));
    }

    @Test
    public void withTheMicrophoneRefusedTheButtonsDoNothing() {
        AppDriver app = lessonOfNewPupil("周拒绝", "登鹳雀楼");
        // The permission is denied in the shadow application, then the result is delivered by hand
        // with the request code 10000. settle lets the activity handle it before the buttons are
        // tried.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.RECORD_AUDIO);
        app.tap("follow_layout");
        app.waitForActivity(PrepareToFollowActivity.class, 2000);
        app.waitFor("白日依山尽，", 5000);
        app.tap("goto_record_layout");
        app.waitForActivity(FollowingRecordFastActivity.class, 2000).onRequestPermissionsResult(10000,
                new String[]{Manifest.permission.RECORD_AUDIO}, new int[]{PackageManager.PERMISSION_DENIED});
        app.settle();
        app.tap("follow_record_layout");
        app.tap("next_layout");
        app.tap("recycle_layout");
        // None of the three buttons may leave the screen or crash it.
        assertTrue(app.current() instanceof FollowingRecordFastActivity);
    }

    /** A new pupil's lesson 登鹳雀楼: 随, then the following screen with its first sentence. */
    private static AppDriver startFollowing(String name) {
        // Waits for the first sentence on both screens, so a caller starts with the sentence
        // loaded.
        AppDriver app = lessonOfNewPupil(name, "登鹳雀楼");
        app.tap("follow_layout");
        app.waitForActivity(PrepareToFollowActivity.class, 2000);
        app.waitFor("白日依山尽，", 5000);
        app.tap("goto_record_layout");
        app.waitForActivity(FollowingRecordFastActivity.class, 2000);
        app.waitFor("白日依山尽，", 5000);
        return app;
    }

    /** Follows the current sentence: its original plays, the microphone hears the WAV; its score. */
    private static float follow(AppDriver app, File wav) throws Exception {
        // The WAV must be queued before the tap, because the tap starts the recording that reads
        // it.
        Microphone.hear(wav);
        app.tap("follow_record_layout");
        long end = System.currentTimeMillis() + 15000;
        // Polls for up to 15 s of real time until both the follow button and the score layout are
        // back, which marks the end of playing and scoring.
        while ((app.find("follow_layout") == null || app.find("single_total_score_layout") == null)
                && System.currentTimeMillis() < end) {
            app.waitMs(50);
        }
        return Float.parseFloat(text(app, "score_textview"));
    }

    private static String text(AppDriver app, String id) {
        return ((TextView) app.find(id)).getText().toString();
    }
}
