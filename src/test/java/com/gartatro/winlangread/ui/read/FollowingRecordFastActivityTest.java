package com.gartatro.winlangread.ui.read;

import android.widget.TextView;

import com.gartatro.winlangread.AppDriver;
import com.gartatro.winlangread.Microphone;
import com.gartatro.winlangread.util.AppSp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import server.Store;

import static com.gartatro.winlangread.ui.ReadingRecordActivityTest.lessonOfNewPupil;
import static com.gartatro.winlangread.ui.ReadingRecordActivityTest.newest;
import static com.gartatro.winlangread.ui.ReadingRecordActivityTest.silence;
import static com.gartatro.winlangread.ui.ReadingRecordActivityTest.voice;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class FollowingRecordFastActivityTest {

    @Test
    public void followingEverySentenceEndsWithAnUploadedAverage() throws Exception {
        AppDriver app = startFollowing("周跟读");
        String userId = AppSp.getUserBean(app.current()).getUser_id();
        String[] lines = {"白日依山尽，", "黄河入海流。", "欲穷千里目，", "更上一层楼。"};
        float sum = 0;
        for (String line : lines) {
            assertEquals(line, text(app, "lrc_textview"));
            float score = follow(app, voice());
            assertTrue(line + " " + score, score >= 80);
            sum += score;
            app.tap("next_layout");
        }
        assertEquals("当前已经是最后一句，请选择再来一遍，或是上传分数？", text(app, "content_textview"));
        float average = Float.parseFloat(text(app, "tv_score").replace("平均得分为：", ""));
        assertEquals(sum / lines.length, average, 0.01);

        app.tap("ok_up");
        app.waitForActivity(TextBookListenMainActivity.class, 5000);
        Store.Record record = newest(userId, "3");
        assertEquals("202", record.cid);
        assertEquals(average, Float.parseFloat(record.score), 0.01);
    }

    @Test
    public void aSentenceInSilenceScoresLowerAndTheReplayPlaysOneselfAfterTheOriginal() throws Exception {
        AppDriver app = startFollowing("周默读");
        float silent = follow(app, silence());
        float voiced = follow(app, voice());
        assertTrue(silent + " < " + voiced, silent < voiced);

        app.tap("recycle_layout");
        assertEquals("原音播放中...", text(app, "voice_playing_textview"));
        long end = System.currentTimeMillis() + 5000;
        while (!"录音播放中...".equals(text(app, "voice_playing_textview")) && System.currentTimeMillis() < end) {
            app.waitMs(50);
        }
        assertEquals("录音播放中...", text(app, "voice_playing_textview"));
        assertTrue(app.waitFor("follow_layout", 5000) != null);
    }

    /** A new pupil's lesson 登鹳雀楼: 随, then the following screen with its first sentence. */
    private static AppDriver startFollowing(String name) {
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
        Microphone.hear(wav);
        app.tap("follow_record_layout");
        long end = System.currentTimeMillis() + 15000;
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
