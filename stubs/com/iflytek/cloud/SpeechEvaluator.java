/*
 * Stand-in for the iFlytek speech service SDK (com.iflytek.cloud), a cloud service not rebuilt:
 * the speech evaluator. It takes the text and the 16-bit mono PCM the app writes to it (a leading
 * WAV header is skipped) and, at stopEvaluating(), scores the audio against the text from its voiced
 * frames: integrity from the length of the speech against the length the text needs, fluency from
 * the long pauses, tone from how steadily the pitch runs, phone from how much of the speech is
 * voiced. The answer is the service's read_chapter XML with scores 0..100. Callbacks come on the
 * main thread.
 */
package com.iflytek.cloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Locale;

public class SpeechEvaluator {

    private static final int FRAME_MS = 20;
    // 朗读每个字至少需要的时长
    private static final int MS_PER_CHAR = 200;
    // 不超过此长度的无声算在说话里，更长的算停顿
    private static final int BRIDGE_MS = 300;
    // 每个标点允许的停顿
    private static final int PAUSE_PER_MARK_MS = 600;
    // 有声调起伏的朗读，基频的标准差至少有这么多半音
    private static final double TONE_SEMITONES = 2.0;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final HashMap<String, String> params = new HashMap<>();
    private ByteArrayOutputStream audio;
    private String text;
    private EvaluatorListener listener;
    // 每次开始、取消都换一个会话，旧会话的回调不再送出
    private int session;

    /**
     * Always returns an evaluator and reports init code 0, and context goes unused; the SDK
     * returns null when SpeechUtility has not been created first.
     */
    public static SpeechEvaluator createEvaluator(Context context, final InitListener listener) {
        SpeechEvaluator evaluator = new SpeechEvaluator();
        if (listener != null) {
            evaluator.mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onInit(0);
                }
            });
        }
        return evaluator;
    }

    public synchronized void setParameter(String key, String value) {
        if (value == null) {
            params.remove(key);
        } else {
            params.put(key, value);
        }
    }

    /**
     * @param params "key=value" pairs separated by commas; null keeps the parameters set before
     */
    public synchronized void startEvaluating(String text, String params, final EvaluatorListener listener) {
        if (params != null) {
            for (String pair : params.split(",")) {
                int i = pair.indexOf('=');
                if (i > 0) {
                    setParameter(pair.substring(0, i).trim(), pair.substring(i + 1).trim());
                }
            }
        }
        this.text = text == null ? "" : text;
        this.listener = listener;
        // Only audio handed to writeAudio is scored. This stub never records the microphone
        // itself, while the SDK records it unless audio_source is -1. It also returns nothing,
        // where the SDK's startEvaluating returns an error code to check.
        audio = new ByteArrayOutputStream();
        post(++session, new Runnable() {
            @Override
            public void run() {
                listener.onBeginOfSpeech();
            }
        });
    }

    public synchronized boolean writeAudio(byte[] data, int offset, int length) {
        if (audio == null) {
            return false;
        }
        int start = audio.size() == 0 ? VoiceFrames.dataOffset(data, offset, length) : offset;
        audio.write(data, offset, length);
        final int volume = VoiceFrames.volume(data, start, offset + length - start);
        final byte[] copy = Arrays.copyOfRange(data, offset, offset + length);
        final EvaluatorListener l = listener;
        post(session, new Runnable() {
            @Override
            public void run() {
                l.onVolumeChanged(volume, copy);
            }
        });
        return true;
    }

    /**
     * Ends the audio and scores it; the result follows on the main thread.
     */
    public void stopEvaluating() {
        final int current;
        final EvaluatorListener l;
        byte[] bytes;
        String t;
        int rate;
        synchronized (this) {
            if (audio == null) {
                return;
            }
            current = session;
            l = listener;
            bytes = audio.toByteArray();
            audio = null;
            t = text;
            rate = params.containsKey("sample_rate") ? Integer.parseInt(params.get("sample_rate")) : 16000;
        }
        int start = VoiceFrames.dataOffset(bytes, 0, bytes.length);
        final String xml = evaluate(t, VoiceFrames.samples(bytes, start, bytes.length - start), rate);
        post(current, new Runnable() {
            @Override
            public void run() {
                l.onEndOfSpeech();
                l.onResult(new EvaluatorResult(xml), true);
            }
        });
    }

    public synchronized void cancel() {
        session++;
        audio = null;
    }

    public void destroy() {
        cancel();
    }

    private void post(final int current, final Runnable r) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                synchronized (SpeechEvaluator.this) {
                    if (current != session) {
                        return;
                    }
                }
                r.run();
            }
        });
    }

    static String evaluate(String text, short[] pcm, int rate) {
        int frame = rate * FRAME_MS / 1000;
        int n = pcm.length / frame;
        float[] pitch = new float[n];
        int first = -1, last = -1, voiced = 0;
        double semitones = 0, squares = 0;
        for (int i = 0; i < n; i++) {
            pitch[i] = VoiceFrames.pitch(pcm, i * frame, frame, rate);
            if (pitch[i] > 0) {
                if (first < 0) {
                    first = i;
                }
                last = i;
                voiced++;
                double st = 12 * Math.log(pitch[i]) / Math.log(2);
                semitones += st;
                squares += st * st;
            }
        }
        // 字数（汉字一字一个，其他文字一词一个）和句中标点数
        int units = 0, marks = 0;
        boolean inWord = false;
        for (int i = 0; i < text.length(); ) {
            int c = text.codePointAt(i);
            i += Character.charCount(c);
            if (Character.isIdeographic(c)) {
                units++;
                inWord = false;
            } else if (Character.isLetterOrDigit(c)) {
                if (!inWord) {
                    units++;
                }
                inWord = true;
            } else {
                inWord = false;
                if (Character.getType(c) == Character.OTHER_PUNCTUATION) {
                    marks++;
                }
            }
        }
        double integrity = 0, fluency = 0, tone = 0, phone = 0;
        if (voiced > 0 && units > 0) {
            int pause = 0, gap = 0, pairs = 0, steady = 0;
            for (int i = first; i <= last; i++) {
                if (pitch[i] > 0) {
                    if (gap * FRAME_MS > BRIDGE_MS) {
                        pause += gap;
                    }
                    gap = 0;
                    if (i > first && pitch[i - 1] > 0) {
                        pairs++;
                        float q = pitch[i] / pitch[i - 1];
                        if (q > 0.8f && q < 1.25f) {
                            steady++;
                        }
                    }
                } else {
                    gap++;
                }
            }
            int span = last - first + 1;
            int speech = span - pause;
            double coverage = Math.min(1, (double) speech * FRAME_MS / (units * MS_PER_CHAR));
            double pauseShare = Math.max(0, pause * FRAME_MS - marks * PAUSE_PER_MARK_MS) / (double) (span * FRAME_MS);
            integrity = 100 * coverage;
            fluency = 100 * coverage * (1 - pauseShare);
            // 声调：基频连贯（相邻帧不跳变）且有起伏
            double mean = semitones / voiced;
            double spread = Math.sqrt(Math.max(0, squares / voiced - mean * mean));
            tone = pairs == 0 ? 0 : 100 * coverage * Math.min(1, steady / (0.9 * pairs))
                    * Math.min(1, spread / TONE_SEMITONES);
            phone = 100 * coverage * Math.min(1, voiced / (0.6 * speech));
        }
        String scores = String.format(Locale.US, "fluency_score=\"%.4f\" integrity_score=\"%.4f\" phone_score=\"%.4f\""
                        + " tone_score=\"%.4f\" total_score=\"%.4f\"", fluency, integrity, phone, tone,
                (fluency + integrity + phone + tone) / 4);
        String content = text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
        // The answer is always this read_chapter form with lan cn and type study, whatever
        // category or language parameter is set. The service answers in the form of the category
        // asked, such as read_sentence or read_word.
        return "<?xml version=\"1.0\" ?><xml_result><read_chapter lan=\"cn\" type=\"study\"><rec_paper>"
                + "<read_chapter beg_pos=\"" + Math.max(0, first * 2) + "\" content=\"" + content
                + "\" end_pos=\"" + (last + 1) * 2 + "\" except_info=\"0\" " + scores + " word_count=\"" + units
                + "\"></read_chapter></rec_paper></read_chapter></xml_result>";
    }
}
