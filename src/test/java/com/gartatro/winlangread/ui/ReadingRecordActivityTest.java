package com.gartatro.winlangread.ui;

import android.content.Intent;
import android.widget.SeekBar;
import android.widget.TextView;

import com.gartatro.winlangread.AppDriver;
import com.gartatro.winlangread.Microphone;
import com.gartatro.winlangread.TestServer;
import com.gartatro.winlangread.ui.main.fragment.MineFragmentTest;
import com.gartatro.winlangread.ui.read.PrepareToReadActivity;
import com.gartatro.winlangread.ui.read.TextBookListenMainActivity;
import com.gartatro.winlangread.util.AppSp;
import com.gartatro.winlangread.util.FileUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import server.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ReadingRecordActivityTest {

    /** 登鹳雀楼 (lesson 202): its text lasts 10.54 s */
    private static final int LESSON_MS = 10540;

    @Test
    public void aVoicedReadingGetsAHighScoreAndItsUploadLandsOnTheStandIn() throws Exception {
        AppDriver app = lessonOfNewPupil("林朗读", "登鹳雀楼");
        String userId = AppSp.getUserBean(app.current()).getUser_id();
        float score = read(app, voice());
        assertTrue("score " + score, score >= 80);

        app.tap("tv_ok_up");
        app.waitForActivity(TextBookListenMainActivity.class, 5000);
        Store.Record record = newest(userId, "2");
        assertEquals("202", record.cid);
        assertEquals(score, Float.parseFloat(record.score), 0.01);
        // the upload is the whole reading joined from its slices: a WAV of the text's length
        byte[] wav = download(record.mp3url);
        assertEquals("RIFF", new String(wav, 0, 4));
        assertEquals("block align of one 16-bit channel", 2, wav[32]);
        assertEquals(LESSON_MS, (wav.length - 44) / 32, 600);
    }

    @Test
    public void silenceScoresLowerThanVoiceAndRerecordingReadsAgain() throws Exception {
        AppDriver app = lessonOfNewPupil("林默读", "登鹳雀楼");
        float silent = read(app, silence());
        Microphone.hear(voice());
        app.tap("重新朗读");
        float voiced = score(app);
        assertTrue(silent + " < " + voiced, silent < voiced);
    }

    @Test
    public void aPausedReadingJoinsItsSlicesAndBackLeavesThroughThePopup() throws Exception {
        AppDriver app = lessonOfNewPupil("林暂停", "登鹳雀楼");
        startReading(app, voice());
        app.waitMs(5000);
        app.tap("voice_spectrum_layout");
        int paused = seekBar(app);
        app.waitMs(1500);
        assertEquals(paused, seekBar(app));
        app.tap("goto_record_layout");
        app.waitMs(1000);
        assertTrue(seekBar(app) > paused);

        // the recording is the reading's length, the pause left out
        score(app);
        File joined = new File(FileUtil.getReadRecordDir() + "readCompose.wav");
        assertEquals(LESSON_MS, (joined.length() - 44) / 32, 600);
        // the headers of the joined reading and of its part cut for evaluation count what follows
        assertEquals(joined.length() - 8, riffSize(joined));
        File cut = new File(FileUtil.getReadRecordDir() + "readComposeOutTemp.wav");
        assertEquals(cut.length() - 8, riffSize(cut));
        app.back();
        app.back();
        app.tap("放弃录制");
        app.waitForActivity(PrepareToReadActivity.class, 2000);
    }

    @Test
    public void aLineOverFiftyCharactersIsScoredToo() throws Exception {
        AppDriver app = MineFragmentTest.newPupilOnMineTab("林长句");
        // the lesson's text as the app keeps it once downloaded: one line of 64 characters
        new File(FileUtil.getDownlaodLrcDir()).mkdirs();
        Files.write(new File(FileUtil.getDownlaodLrcDir(), "long_line").toPath(), ("[00:00.00]一只狐狸看见架上挂着一串串葡萄，"
                + "它跳了好几次都够不着，狐狸只好走开，边走边说这些葡萄一定是酸的，有些人做不成事就说事情本来不好。\n[00:05.40]\n")
                .getBytes(StandardCharsets.UTF_8));
        Microphone.hear(voice());
        app.start(new Intent(app.current(), ReadingRecordActivity.class)
                .putExtra("lrcPath", TestServer.start().getUrl() + "long_line.lrc").putExtra("readtextId", "1201"));
        assertTrue(score(app) > 0);
    }

    /** Registers a pupil no other test knows, and opens a lesson of 二年级语文上册 from 课内. */
    public static AppDriver lessonOfNewPupil(String name, String lesson) {
        AppDriver app = MineFragmentTest.newPupilOnMineTab(name);
        app.tap("课内");
        app.tap(app.waitFor("二年级语文上册", 5000));
        app.tap(app.waitFor(lesson, 5000));
        app.waitForActivity(TextBookListenMainActivity.class, 5000);
        app.waitFor("tv_content", 5000);
        return app;
    }

    /** The stand-in's newest record of this type for the user: 2 read, 3 follow, 4 recite. */
    public static Store.Record newest(String userId, String type) {
        for (Store.Record record : TestServer.start().getStore().recordsOf(userId)) {
            if (record.type.equals(type)) {
                return record;
            }
        }
        throw new AssertionError("no record of type " + type);
    }

    /** An espeak-ng reading of lesson 202's text: 5.4 s, 16 kHz, 16-bit, mono. */
    public static File voice() throws URISyntaxException {
        return new File(ReadingRecordActivityTest.class.getResource("/reading_202.wav").toURI());
    }

    /** A WAV with no samples: the microphone hears silence. */
    public static File silence() throws IOException {
        File file = File.createTempFile("silence", ".wav");
        Files.write(file.toPath(), new byte[44]);
        return file;
    }

    /** From the lesson: 读, then the whole text read to the microphone; the score shown. */
    private static float read(AppDriver app, File wav) throws IOException {
        startReading(app, wav);
        return score(app);
    }

    private static void startReading(AppDriver app, File wav) throws IOException {
        app.tap("read_layout");
        app.waitForActivity(PrepareToReadActivity.class, 2000);
        app.waitFor("白日依山尽，", 5000);
        Microphone.hear(wav);
        app.tap("goto_record_layout");
        app.waitForActivity(ReadingRecordActivity.class, 2000);
    }

    /** Waits for the score dialog past the countdown and the reading. */
    private static float score(AppDriver app) {
        TextView score = (TextView) app.waitFor("tv_score", 3000 + LESSON_MS + 8000);
        assertNotNull("no score", score);
        return Float.parseFloat(score.getText().toString());
    }

    private static int seekBar(AppDriver app) {
        return ((SeekBar) app.find("seek_bar")).getProgress();
    }

    /** The RIFF size in a WAV file's header. */
    private static long riffSize(File wav) throws IOException {
        return ByteBuffer.wrap(Files.readAllBytes(wav.toPath()), 4, 4).order(ByteOrder.LITTLE_ENDIAN).getInt();
    }

    private static byte[] download(String url) throws IOException {
        try (InputStream in = new URL(url).openStream()) {
            return AppDriver.readAll(in);
        }
    }
}
