/*
 * Tests the listening screen TextBookListenMainActivity for lessons of 二年级语文上册: lyric lines, the
 * highlight following playback, chapter navigation, play modes, the sleep timer, the last-lesson
 * button, and playback of an uploaded recording. It also checks the hand-off to the read, follow
 * and recite screens and to sharing. waitForLine and waitForTime poll in real time. fastForward
 * advances the main looper's clock instead, so minutes of playback pass quickly. lines and
 * highlighted read the tv_content rows.
 */
package com.gartatro.winlangread.ui.read;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.galmevik.entity.book.Mp3UpGson;
import com.galmevik.subscribers.SubscriberOnNextListener;
import com.gartatro.winlangread.AppDriver;
import com.gartatro.winlangread.TestServer;
import com.gartatro.winlangread.app.Http;
import com.gartatro.winlangread.ui.main.MainTabActivity;
import com.gartatro.winlangread.ui.mine.MyReadBookDeatialActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ListenTest {

    /** MyLrcView2's colour for the line being played */
    private static final int HIGHLIGHT = 0xff27aafd;

    @Test
    public void aLessonShowsItsTextAndTheHighlightFollowsThePlayingTime() {
        AppDriver app = openLesson("赠汪伦");
        // The list ends with an empty row after the four verses.
        assertEquals("[李白乘舟将欲行，, 忽闻岸上踏歌声。, 桃花潭水深千尺，, 不及汪伦送我情。, ]", lines(app).toString());

        // The second line is lit at 00:04 and the third at 00:07.
        waitForTime(app, "00:04");
        assertEquals("忽闻岸上踏歌声。", highlighted(app));
        waitForTime(app, "00:07");
        assertEquals("桃花潭水深千尺，", highlighted(app));
    }

    @Test
    public void nextPreviousAndThePickerOpenOtherChaptersOfTheBook() {
        AppDriver app = openLesson("赠汪伦");
        // The chapters run 自然的声音, 赠汪伦, 登鹳雀楼: next from 赠汪伦 reaches 登鹳雀楼, and two previous steps
        // reach 自然的声音.
        app.tap("next_imageview");
        waitForLine(app, "白日依山尽，");
        assertEquals("登鹳雀楼", text(app, "tv_title"));
        app.tap("prev_imageview");
        waitForLine(app, "李白乘舟将欲行，");
        app.tap("prev_imageview");
        waitForLine(app, "风吹过树林，树叶沙沙地响。");
        assertEquals("自然的声音", text(app, "tv_title"));

        app.tap("more_layout");
        app.tap(app.waitFor("登鹳雀楼", 2000));
        waitForLine(app, "白日依山尽，");
        assertEquals("登鹳雀楼", text(app, "tv_title"));
    }

    @Test
    public void atTheEndInOrderTheNextChapterPlaysAndInSingleTheSameOneAgain() {
        AppDriver app = openLesson("登鹳雀楼");
        // Twelve seconds is past the end of 登鹳雀楼's audio. In order mode, playback moves on to
        // 自然的声音.
        fastForward(app, 12000);
        waitForLine(app, "风吹过树林，树叶沙沙地响。");
        assertEquals("自然的声音", text(app, "tv_title"));

        // One tap switches the mode to 单篇. After 26 s the same chapter has restarted, so its time
        // is below 00:05. The string comparison works because the times are zero-padded mm:ss.
        app.tap("recycle_layout");
        assertEquals("单篇", text(app, "recycle_textview"));
        fastForward(app, 26000);
        assertEquals("自然的声音", text(app, "tv_title"));
        assertTrue(text(app, "current_time_textview").compareTo("00:05") < 0);
    }

    @Test
    public void theSleepTimerPausesPlaybackAfterItsMinutes() {
        AppDriver app = openLesson("赠汪伦");
        app.tap("timing_layout_main");
        app.tap(app.waitFor("10分钟", 2000));
        assertEquals("10分钟", text(app, "timing_textview"));
        // paused for most of the time, which counts all the same
        app.tap("play_stop_imageview");
        // 9*60*1000 + 50000 = 590000 ms paused, still under the 600000 of ten minutes, so the
        // label stays.
        fastForward(app, 9 * 60 * 1000 + 50000);
        assertEquals("10分钟", text(app, "timing_textview"));
        app.tap("play_stop_imageview");
        // Another 15000 ms of playing reaches 605000 ms, past ten minutes. The label returns to 定时
        // and the time then stays frozen for 3 s.
        fastForward(app, 15000);
        assertEquals("定时", text(app, "timing_textview"));
        String time = text(app, "current_time_textview");
        fastForward(app, 3000);
        assertEquals(time, text(app, "current_time_textview"));
    }

    @Test
    public void theCentreButtonResumesTheLastLessonOrSaysThereIsNone() {
        AppDriver app = AppDriver.loginAs("13800000001", "123456");
        app.waitForActivity(MainTabActivity.class, 5000);
        app.tap("iv_last");
        // The seeded pupil has listened to nothing yet, so the button only shows the toast.
        assertEquals("暂无记录", ShadowToast.getTextOfLatestToast());

        app.tap(app.waitFor("二年级语文上册", 5000));
        app.tap(app.waitFor("登鹳雀楼", 5000));
        // Playing at least to 00:01 and backing out is what makes the centre button reopen 登鹳雀楼
        // below.
        waitForTime(app, "00:01");
        app.tap("tv_back");
        app.back();
        app.waitForActivity(MainTabActivity.class, 2000);
        app.tap("iv_last");
        app.waitForActivity(TextBookListenMainActivity.class, 2000);
        waitForLine(app, "白日依山尽，");
        assertEquals("登鹳雀楼", text(app, "tv_title"));
    }

    @Test
    public void anUploadedReadingPlaysWithTheLessonsText() throws Exception {
        AppDriver app = AppDriver.loginAs("13800000001", "123456");
        app.waitForActivity(MainTabActivity.class, 5000);
        // A one-element array, so the anonymous callback can hand the URL back to the test thread.
        String[] url = new String[1];
        File wav = File.createTempFile("reading", ".wav");
        // 15 s of silence, longer than the lesson's own audio.
        writeSilence(wav, 15);
        Http.upOneMp3(new SubscriberOnNextListener<Mp3UpGson>() {
            @Override
            public void onNext(Mp3UpGson gson) {
                url[0] = gson.getMp3_url();
            }
        }, app.current(), wav.getPath());
        TestServer.waitFor(() -> url[0] != null);

        // Opens lesson "202" with the uploaded URL. A time of 00:11 or more after 12 s shows that
        // the recording, not the lesson's audio, is playing.
        MyReadBookDeatialActivity.start(app.current(), "202", url[0]);
        app.settle();
        app.waitForActivity(MyReadBookDeatialActivity.class, 2000);
        waitForLine(app, "白日依山尽，");
        // the lesson's own audio would have ended at 00:10
        fastForward(app, 12000);
        assertTrue(text(app, "current_time_textview").compareTo("00:11") >= 0);
        assertEquals("登鹳雀楼", text(app, "tv_title"));

        // the chapter picker, from the title bar and from the bottom bar, plays another chapter, and the
        // recording again for its own
        app.tap("tv_right");
        app.tap(app.waitFor("自然的声音", 2000));
        waitForLine(app, "风吹过树林，树叶沙沙地响。");
        app.tap("more_layout");
        app.tap(app.waitFor("登鹳雀楼", 2000));
        waitForLine(app, "白日依山尽，");
        fastForward(app, 12000);
        assertTrue(text(app, "current_time_textview").compareTo("00:11") >= 0);
    }

    @Test
    public void aLessonOpenedWithoutARecordingPlaysItsOwnAudio() {
        AppDriver app = AppDriver.loginAs("13800000001", "123456");
        app.waitForActivity(MainTabActivity.class, 5000);
        // Without a URL the screen plays the lesson's own audio, so the time must reach 00:01.
        MyReadBookDeatialActivity.start(app.current(), "202");
        app.settle();
        app.waitForActivity(MyReadBookDeatialActivity.class, 2000);
        waitForTime(app, "00:01");
    }

    @Test
    public void theReadPreparationOpenedWithoutALessonTakesTheOneListenedTo() {
        AppDriver app = openLesson("登鹳雀楼");
        // Started without a lesson, PrepareToReadActivity must take the lesson playing here, shown
        // by its first line.
        PrepareToReadActivity.startAction(app.current());
        app.settle();
        app.waitForActivity(PrepareToReadActivity.class, 2000);
        waitForLine(app, "白日依山尽，");
    }

    @Test
    public void thePlayingChapterGoesOnToReadFollowAndReciteAndToTheShare() {
        AppDriver app = openLesson("赠汪伦");
        app.tap("next_imageview");
        waitForLine(app, "白日依山尽，");
        app.tap("read_layout");
        app.waitForActivity(PrepareToReadActivity.class, 2000);
        waitForLine(app, "白日依山尽，");
        app.back();
        app.tap("follow_layout");
        app.waitForActivity(PrepareToFollowActivity.class, 2000);
        app.back();
        app.tap("recite_layout");
        app.waitForActivity(PrepareToReciteActivity.class, 2000);
        app.back();

        app.tap("iv_share");
        // Sharing is checked through AppDriver's screen text, which must contain a chooser intent.
        assertTrue(app.screen().contains("intent: Intent { act=android.intent.action.CHOOSER"));
    }

    /** Logs in as the seeded pupil and opens a lesson of 二年级语文上册 from 课内. */
    private static AppDriver openLesson(String title) {
        // Logs in, taps the book in the 课内 list and then the lesson, and waits until the lyric
        // rows exist.
        AppDriver app = AppDriver.loginAs("13800000001", "123456");
        app.tap(app.waitFor("二年级语文上册", 5000));
        app.tap(app.waitFor(title, 5000));
        app.waitForActivity(TextBookListenMainActivity.class, 5000);
        app.waitFor("tv_content", 5000);
        return app;
    }

    private static void waitForLine(AppDriver app, String line) {
        // Polls every 50 ms for up to 5 s of real time. The final assert puts the rows shown into
        // the message.
        long end = System.currentTimeMillis() + 5000;
        while (!lines(app).contains(line) && System.currentTimeMillis() < end) {
            app.waitMs(50);
        }
        assertTrue(lines(app) + " lacks " + line, lines(app).contains(line));
    }

    /** Lets playing time pass faster than real time: the main looper's clock runs ahead. */
    private static void fastForward(AppDriver app, long ms) {
        // Advances the looper in at least 1000 ms steps, or a hundredth of the total, pausing 20
        // ms between steps so the app can react. For example, 12000 gives twelve 1000 ms steps,
        // and 590000 gives one hundred 5900 ms steps.
        long step = Math.max(1000, ms / 100);
        for (long done = 0; done < ms; done += step) {
            shadowOf(Looper.getMainLooper()).idleFor(step, TimeUnit.MILLISECONDS);
            app.waitMs(20);
        }
    }

    /** A WAV of silence, 8 kHz, 8-bit, mono. */
    private static void writeSilence(File file, int seconds) throws IOException {
        // A 44-byte RIFF/WAVE header followed by 8000 data bytes per second, since 8 kHz at 8 bits
        // mono is one byte per sample. The RIFF size field is 36 plus the data length; for 15 s
        // the data is 120000 bytes and the file 120044.
        ByteBuffer wav = ByteBuffer.allocate(44 + 8000 * seconds).order(ByteOrder.LITTLE_ENDIAN);
        wav.put("RIFF".getBytes()).putInt(36 + 8000 * seconds).put("WAVEfmt ".getBytes()).putInt(16)
                .putShort((short) 1).putShort((short) 1).putInt(8000).putInt(8000).putShort((short) 1).putShort((short) 8)
                .put("data".getBytes()).putInt(8000 * seconds);
        while (wav.hasRemaining()) {
            // 0x80 is the midpoint of unsigned 8-bit PCM, so every sample is silence.
            wav.put((byte) 0x80);
        }
        Files.write(file.toPath(), wav.array());
    }

    private static List<String> lines(AppDriver app) {
        List<String> lines = new ArrayList<>();
        for (View line : app.findAll("tv_content")) {
            lines.add(((TextView) line).getText().toString());
        }
        return lines;
    }

    private static String highlighted(AppDriver app) {
        // Returns the first row drawn in HIGHLIGHT, or null when no row is lit.
        for (View line : app.findAll("tv_content")) {
            if (((TextView) line).getCurrentTextColor() == HIGHLIGHT) {
                return ((TextView) line).getText().toString();
            }
        }
        return null;
    }

    private static void waitForTime(AppDriver app, String time) {
        // Polls for up to 15 s of real time until the time label reads exactly the given mm:ss.
        long end = System.currentTimeMillis() + 15000;
        while (!time.equals(text(app, "current_time_textview")) && System.currentTimeMillis() < end) {
            app.waitMs(50);
        }
        assertEquals(time, text(app, "current_time_textview"));
    }

    private static String text(AppDriver app, String id) {
        return ((TextView) app.find(id)).getText().toString();
    }
}
