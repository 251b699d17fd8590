/*
 * Drives RecitingRecordActivity for lesson 202 through AppDriver. A test picks a hint mode on
 * PrepareToReciteActivity, then recites sentence by sentence: Microphone gets a WAV to capture,
 * and Microphone.say sets the words the recogniser returns. The helpers read back the screen: rows
 * trims each tv_content line, wrong collects characters spanned in the WRONG colour, and text
 * reads one view. Tests cover the hidden rows of each mode, scoring, publishing type 4 records,
 * the no-speech toast and rerecording from the back popup; one test parses a file with LrcProcess2
 * directly. Each test registers its own pupil, so records counted for a user come only from that
 * test.
 */
package com.gartatro.winlangread.ui;

import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.gartatro.winlangread.AppDriver;
import com.gartatro.winlangread.Microphone;
import com.gartatro.winlangread.R;
import com.gartatro.winlangread.TestServer;
import com.gartatro.winlangread.ui.read.PrepareToReciteActivity;
import com.gartatro.winlangread.util.AppSp;
import com.gartatro.winlangread.util.FileUtil;
import com.gartatro.winlangread.view.lrc.LrcProcess2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import server.Store;

import static com.gartatro.winlangread.ui.ReadingRecordActivityTest.lessonOfNewPupil;
import static com.gartatro.winlangread.ui.ReadingRecordActivityTest.newest;
import static com.gartatro.winlangread.ui.ReadingRecordActivityTest.voice;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class RecitingRecordActivityTest {

    /** ReciteLrcView2's colour for a character recited wrong */
    private static final int WRONG = 0xffff5454;

    @Test
    public void recitingEverySentenceWordForWordScores100AndPublishes() throws Exception {
        AppDriver app = lessonOfNewPupil("吴背诵", "登鹳雀楼");
        String userId = AppSp.getUserBean(app.current()).getUser_id();
        startReciting(app, "无提示");
        // the screen left by reciting again publishes nothing
        app.back();
        app.tap("重新背诵");
        app.waitFor("tv_content", 5000);
        // Each sentence is recited with its exact words, so every row ends fully shown with its
        // punctuation; the fifth row is empty.
        for (String words : new String[]{"白日依山尽", "黄河入海流", "欲穷千里目", "更上一层楼"}) {
            recite(app, words);
        }
        assertEquals("[白日依山尽，, 黄河入海流。, 欲穷千里目，, 更上一层楼。, ]", rows(app).toString());
        // Waiting for iv_best gives the finished screen time to settle before the slice files are
        // measured.
        assertNotNull(app.waitFor("iv_best", 5000));

        // the sentences' recordings joined, to play back with the seek bar
        long recorded = 0;
        for (File slice : new File(FileUtil.getReciteSliceRecordDir()).listFiles()) {
            // Each slice is a 44-byte header followed by 16 kHz 16-bit mono samples, which is 32
            // bytes per millisecond; for example, a 160,044-byte slice adds 5000 ms.
            recorded += (slice.length() - 44) / 32;
        }
        // The seek bar's max, in milliseconds, must match the summed slice lengths within 100 ms.
        assertEquals(recorded, ((SeekBar) app.find("seek_bar")).getMax(), 100);
        app.tap("play_stop_layout");
        // The label changing to 点击停止 shows that playback of the joined recording started.
        assertEquals("点击停止", ((TextView) app.find("play_stop_textview")).getText().toString());

        app.tap("publish_textview");
        app.waitForActivity(PrepareToReciteActivity.class, 5000);
        Store.Record record = newest(userId, "4");
        assertEquals("202", record.cid);
        // Four sentences recited word for word give a score of exactly 100.
        assertEquals(100, Float.parseFloat(record.score), 0.01);
        // The 500 ms wait gives a second upload time to arrive before the count, which must find
        // exactly one type 4 record.
        app.waitMs(500);
        int published = 0;
        for (Store.Record each : TestServer.start().getStore().recordsOf(userId)) {
            published += each.type.equals("4") ? 1 : 0;
        }
        assertEquals(1, published);
    }

    @Test
    public void wrongCharactersAreMarkedAndLowerTheScoreAndNothingHeardIsRecitedAgain() throws Exception {
        AppDriver app = lessonOfNewPupil("吴错字", "登鹳雀楼");
        startReciting(app, "首字提示");
        recite(app, "白日依山近");
        TextView first = (TextView) app.findAll("tv_content").get(0);
        assertEquals("白日依山尽，", first.getText().toString());
        // The recognised 近 differs from 尽, so that character alone carries the WRONG colour.
        assertEquals("[尽]", wrong(first).toString());
        assertEquals("白日依山近", ((TextView) app.findAll("tv_result").get(0)).getText().toString());
        // the time label shows on the current line alone
        assertEquals(1, app.findAll("tv_time").size());

        // An empty phrase makes the recogniser report no speech. The sentence is not counted and
        // keeps its first-character hint, so the loop below starts again at row 1.
        recite(app, "");
        // the app's own toast shows its text in its own view
        TextView toast = (TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tv);
        assertEquals("没有听到说话（错误码：10118）", toast.getText().toString());
        assertEquals("黄 ✦ ✦ ✦ ✦", rows(app).get(1));
        for (String words : new String[]{"黄河入海流", "欲穷千里目", "更上一层楼"}) {
            recite(app, words);
        }
        // (5/6 + 1 + 1 + 1) / 4: a line's punctuation counts as recited
        app.waitFor("ll_score", 5000);
        // 5/6 + 3 = 3.8333, and divided by 4 that is 0.9583. The result is shown as the digits 9,
        // 5, 8 and 3 across tv_score_1 to tv_score_4, with the point added here between the second
        // and third.
        assertEquals("95.83", text(app, "tv_score_1") + text(app, "tv_score_2") + "." + text(app, "tv_score_3")
                + text(app, "tv_score_4"));
    }

    @Test
    public void theHintModesHideTheTextAndBackRerecordsOrLeaves() {
        AppDriver app = lessonOfNewPupil("吴提示", "登鹳雀楼");

        startReciting(app, "无提示");
        // In 无提示 mode every character of a line becomes a star followed by a space, and the
        // punctuation is dropped.
        assertEquals("[✦ ✦ ✦ ✦ ✦, ✦ ✦ ✦ ✦ ✦, ✦ ✦ ✦ ✦ ✦, ✦ ✦ ✦ ✦ ✦, ]", rows(app).toString());
        leave(app);
        startReciting(app, "首字提示");
        assertEquals("[白 ✦ ✦ ✦ ✦, 黄 ✦ ✦ ✦ ✦, 欲 ✦ ✦ ✦ ✦, 更 ✦ ✦ ✦ ✦, ]", rows(app).toString());
        leave(app);
        startReciting(app, "隔句提示");
        // In 隔句提示 mode every other line is shown in full, starting with the first, and the lines
        // between are starred.
        String every = "[白日依山尽，, ✦ ✦ ✦ ✦ ✦, 欲穷千里目，, ✦ ✦ ✦ ✦ ✦, ]";
        assertEquals(every, rows(app).toString());

        Object before = app.current();
        app.back();
        app.tap("重新背诵");
        app.waitFor("tv_content", 5000);
        // assertNotSame shows that 重新背诵 opened a new activity; the next assertion shows the hint
        // mode carried over to it.
        assertNotSame(before, app.current());
        assertEquals(every, rows(app).toString());
        leave(app);
    }

    @Test
    public void aLineTimedWithoutHundredthsAndEnglishWordsAreReadAndHidden() throws Exception {
        File lrc = File.createTempFile("lesson", ".lrc");
        Files.write(lrc.toPath(), "[00:00.50]Spring，\n[00:03]I am a map。\n".getBytes(StandardCharsets.UTF_8));
        LrcProcess2 process = new LrcProcess2();
        // The test expects readLRC to return an empty string for this file. The second line's
        // [00:03], with no hundredths, must still read as 3000 ms.
        assertEquals("", process.readLRC(lrc.getPath()));
        assertEquals(3000, process.getLrcList().get(1).getLrcTime());
        assertEquals("✦ ✦ ✦ ✦ ✦ ✦ ✦ ", process.getLrcList().get(1).getStarLrcStr(0, 1));
    }

    @Test
    public void theTextShowsWhenTheRecitingScreenFetchesItsFileAnew() {
        AppDriver app = lessonOfNewPupil("吴重取", "登鹳雀楼");
        app.tap("recite_layout");
        app.waitForActivity(PrepareToReciteActivity.class, 2000);
        app.waitFor("白日依山尽，", 5000);
        // The pause lets the prepare screen finish showing its text before the downloaded files
        // are deleted.
        app.waitMs(500);
        // the lessons' text files are gone from the phone, so the reciting screen downloads its own
        for (File lrc : new File(FileUtil.getDownlaodLrcDir()).listFiles()) {
            lrc.delete();
        }
        startReciting(app, "首字提示");
        assertEquals("[白 ✦ ✦ ✦ ✦, 黄 ✦ ✦ ✦ ✦, 欲 ✦ ✦ ✦ ✦, 更 ✦ ✦ ✦ ✦, ]", rows(app).toString());
    }

    /** From the lesson: 背, the hint mode, then the reciting screen with its text. */
    private static void startReciting(AppDriver app, String mode) {
        // startReciting is also called while already on PrepareToReciteActivity, after leave or in
        // the refetch test, so recite_layout is tapped only when coming from the lesson screen.
        if (!(app.current() instanceof PrepareToReciteActivity)) {
            app.tap("recite_layout");
            app.waitForActivity(PrepareToReciteActivity.class, 2000);
        }
        // Waiting for the first line ensures the text has loaded before a hint mode is tapped.
        app.waitFor("白日依山尽，", 5000);
        app.tap(mode);
        app.tap("goto_record_layout");
        app.waitForActivity(RecitingRecordActivity.class, 2000);
        // tv_content appearing means the reciting screen has laid out its lines.
        app.waitFor("tv_content", 5000);
    }

    private static void leave(AppDriver app) {
        app.back();
        // Back on the reciting screen opens a popup. 放弃背诵 returns to the prepare screen, where the
        // next startReciting continues.
        app.tap("放弃背诵");
        app.waitForActivity(PrepareToReciteActivity.class, 2000);
    }

    /** Recites the next sentence: the microphone hears speech and the speaker says the words. */
    private static void recite(AppDriver app, String words) throws Exception {
        // Both the audio and the recognised words are queued before the record tap, so they are
        // ready when capture starts.
        Microphone.hear(voice());
        Microphone.say(words);
        app.tap("goto_record_layout");
        app.waitMs(1000);
        // After one second of recording, tapping the spectrum ends the sentence.
        app.tap("voice_spectrum_layout");
        long end = System.currentTimeMillis() + 5000;
        // Polls every 50 ms for up to 5 s, until the record button returns for the next sentence
        // or the finished recitation's bottom layout appears. A timeout returns without failing.
        while (app.find("goto_record_layout") == null && app.find("recited_bottom_layout") == null
                && System.currentTimeMillis() < end) {
            app.waitMs(50);
        }
    }

    private static List<String> rows(AppDriver app) {
        List<String> rows = new ArrayList<>();
        for (View row : app.findAll("tv_content")) {
            rows.add(((TextView) row).getText().toString().trim());
        }
        return rows;
    }

    /** The characters shown in the colour of a wrong one. */
    private static List<String> wrong(TextView row) {
        // The cast relies on the reciting screen setting styled text on tv_content.
        Spanned text = (Spanned) row.getText();
        List<String> wrong = new ArrayList<>();
        for (ForegroundColorSpan span : text.getSpans(0, text.length(), ForegroundColorSpan.class)) {
            // Only spans in exactly the WRONG colour are taken; spans of any other colour are
            // skipped.
            if (span.getForegroundColor() == WRONG) {
                wrong.add(text.subSequence(text.getSpanStart(span), text.getSpanEnd(span)).toString());
            }
        }
        return wrong;
    }

    private static String text(AppDriver app, String id) {
        return ((TextView) app.find(id)).getText().toString();
    }
}
