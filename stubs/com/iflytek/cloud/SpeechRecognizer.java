/*
 * Stand-in for the iFlytek speech service SDK (com.iflytek.cloud), a cloud service not rebuilt:
 * the dictation recognizer. A listening session records the microphone through AudioRecord
 * (16 kHz, 16-bit, mono) into the WAV at asr_audio_path, and ends at stopListening(), after vad_eos
 * of silence following speech, after vad_bos with no speech, or when the microphone gives nothing
 * more. Words can't be recognised from the audio here: what the speaker says is given through
 * speak(), one utterance a session, and the session answers with those words in the service's
 * dictation JSON, or with the no-match error when nothing was said. Callbacks come on the main
 * thread.
 */
package com.iflytek.cloud;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;

public class SpeechRecognizer {

    private static final int NO_MATCH = 10118;
    private static final int AUDIO_RECORD = 20006;
    private static final int RATE = 16000;
    // 端点检测的帧长
    private static final int FRAME_MS = 40;
    // 一次听写最长 60 秒
    private static final int MAX_MS = 60000;
    // 每条结果最多带几个词
    private static final int WORDS_PER_RESULT = 5;

    private static final ConcurrentLinkedQueue<String> utterances = new ConcurrentLinkedQueue<>();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final HashMap<String, String> params = new HashMap<>();
    private Session session;

    /**
     * Queues what the speaker says in one utterance; each listening session takes the next one.
     * Words may be split by spaces into the recognised words; null or "" is silence.
     */
    public static void speak(String words) {
        utterances.add(words == null ? "" : words);
    }

    /**
     * Always returns a recognizer and reports init code 0, and context goes unused; the SDK
     * returns null when SpeechUtility has not been created first.
     */
    public static SpeechRecognizer createRecognizer(Context context, final InitListener listener) {
        SpeechRecognizer recognizer = new SpeechRecognizer();
        if (listener != null) {
            recognizer.mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onInit(0);
                }
            });
        }
        return recognizer;
    }

    /**
     * PARAMS sets "key=value" pairs separated by commas in place of all earlier parameters; null
     * clears them.
     */
    public synchronized void setParameter(String key, String value) {
        if (SpeechConstant.PARAMS.equals(key)) {
            params.clear();
            if (value != null) {
                for (String pair : value.split(",")) {
                    int i = pair.indexOf('=');
                    if (i > 0) {
                        params.put(pair.substring(0, i).trim(), pair.substring(i + 1).trim());
                    }
                }
            }
        } else if (value == null) {
            params.remove(key);
        } else {
            params.put(key, value);
        }
    }

    /**
     * Returns nothing in this stub, where the SDK's startListening returns an error code to check;
     * a recording failure shows only later, as onError with 20006 from the session thread.
     */
    public synchronized void startListening(RecognizerListener listener) {
        if (session != null) {
            session.cancelled = true;
        }
        String words = utterances.poll();
        session = new Session(listener, words == null ? "" : words, params.get(SpeechConstant.ASR_AUDIO_PATH),
                !"pcm".equals(params.get(SpeechConstant.AUDIO_FORMAT)), number(SpeechConstant.VAD_BOS, 5000),
                number(SpeechConstant.VAD_EOS, 1800), !"0".equals(params.get(SpeechConstant.ASR_PTT)));
        new Thread(session).start();
    }

    public synchronized void stopListening() {
        if (session != null) {
            session.stopped = true;
        }
    }

    public synchronized void cancel() {
        if (session != null) {
            session.cancelled = true;
            session = null;
        }
    }

    public void destroy() {
        cancel();
    }

    public void updateLexicon(final String lexiconName, String lexiconContent, final LexiconListener listener) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // The lexicon content is ignored and the listener always hears success with a null
                // error, where the SDK uploads the words to the service and can report an error.
                listener.onLexiconUpdated(lexiconName, null);
            }
        });
    }

    private int number(String key, int fallback) {
        try {
            return Integer.parseInt(params.get(key));
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    private class Session implements Runnable {
        final RecognizerListener listener;
        final String words;
        final String path;
        final boolean wav;
        final int vadBos;
        final int vadEos;
        final boolean punctuation;
        volatile boolean stopped;
        volatile boolean cancelled;

        Session(RecognizerListener listener, String words, String path, boolean wav, int vadBos, int vadEos,
                boolean punctuation) {
            this.listener = listener;
            this.words = words;
            this.path = path;
            this.wav = wav;
            this.vadBos = vadBos;
            this.vadEos = vadEos;
            this.punctuation = punctuation;
        }

        @Override
        public void run() {
            int frameBytes = RATE * FRAME_MS / 1000 * 2;
            int size = Math.max(AudioRecord.getMinBufferSize(RATE, AudioFormat.CHANNEL_IN_MONO,
                    AudioFormat.ENCODING_PCM_16BIT), frameBytes * 4);
            AudioRecord record = null;
            try {
                record = new AudioRecord(MediaRecorder.AudioSource.MIC, RATE, AudioFormat.CHANNEL_IN_MONO,
                        AudioFormat.ENCODING_PCM_16BIT, size);
                if (record.getState() == AudioRecord.STATE_INITIALIZED) {
                    record.startRecording();
                }
            } catch (RuntimeException e) {
                // 没有录音权限或录音设备被占用
            }
            if (record == null || record.getRecordingState() != AudioRecord.RECORDSTATE_RECORDING) {
                if (record != null) {
                    record.release();
                }
                post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onError(new SpeechError(AUDIO_RECORD, "录音失败，请检查录音权限"));
                    }
                });
                return;
            }
            post(new Runnable() {
                @Override
                public void run() {
                    listener.onBeginOfSpeech();
                }
            });
            ByteArrayOutputStream audio = new ByteArrayOutputStream();
            byte[] buffer = new byte[frameBytes];
            byte[] frame = new byte[frameBytes];
            int fill = 0;
            int ms = 0;
            int lastSpeech = -1;
            while (!stopped && !cancelled && ms < MAX_MS) {
                int n = record.read(buffer, 0, buffer.length);
                if (n <= 0) {
                    break;
                }
                audio.write(buffer, 0, n);
                final int volume = VoiceFrames.volume(buffer, 0, n);
                final byte[] data = Arrays.copyOf(buffer, n);
                post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onVolumeChanged(volume, data);
                    }
                });
                // 端点检测：按帧看有没有说话
                for (int i = 0; i < n; ) {
                    int c = Math.min(frameBytes - fill, n - i);
                    System.arraycopy(buffer, i, frame, fill, c);
                    fill += c;
                    i += c;
                    if (fill == frameBytes) {
                        fill = 0;
                        ms += FRAME_MS;
                        if (VoiceFrames.pitch(VoiceFrames.samples(frame, 0, frameBytes), 0, frameBytes / 2, RATE) > 0) {
                            lastSpeech = ms;
                        }
                    }
                }
                if (lastSpeech < 0 ? ms >= vadBos : ms - lastSpeech >= vadEos) {
                    break;
                }
            }
            record.stop();
            record.release();
            if (cancelled) {
                return;
            }
            save(audio.toByteArray());
            post(new Runnable() {
                @Override
                public void run() {
                    listener.onEndOfSpeech();
                }
            });
            answer();
        }

        private void save(byte[] pcm) {
            if (path == null) {
                return;
            }
            File file = new File(path);
            if (file.getParentFile() != null) {
                file.getParentFile().mkdirs();
            }
            try {
                FileOutputStream out = new FileOutputStream(file);
                if (wav) {
                    out.write(wavHeader(pcm.length));
                }
                out.write(pcm);
                out.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        /**
         * The words said, in results of a few words each, then the last result; no words is
         * the no-match error.
         */
        private void answer() {
            List<String> said = new ArrayList<>();
            for (String word : words.trim().split("\\s+")) {
                StringBuilder sb = new StringBuilder();
                for (int i = 0; i < word.length(); ) {
                    int c = word.codePointAt(i);
                    i += Character.charCount(c);
                    if (punctuation || Character.isLetterOrDigit(c)) {
                        sb.appendCodePoint(c);
                    }
                }
                if (sb.length() > 0) {
                    said.add(sb.toString());
                }
            }
            if (said.isEmpty()) {
                post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onError(new SpeechError(NO_MATCH, "没有听到说话"));
                    }
                });
                return;
            }
            int sn = 0;
            for (int from = 0; from < said.size(); from += WORDS_PER_RESULT) {
                result(++sn, false, said.subList(from, Math.min(said.size(), from + WORDS_PER_RESULT)));
            }
            result(++sn, true, Arrays.asList(""));
        }

        private void result(int sn, final boolean last, List<String> words) {
            try {
                JSONArray ws = new JSONArray();
                for (String word : words) {
                    JSONObject cw = new JSONObject().put("w", word).put("sc", 0);
                    ws.put(new JSONObject().put("bg", 0).put("cw", new JSONArray().put(cw)));
                }
                final String json = new JSONObject().put("sn", sn).put("ls", last).put("bg", 0).put("ed", 0)
                        .put("ws", ws).toString();
                post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onResult(new RecognizerResult(json), last);
                    }
                });
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        }

        private void post(final Runnable r) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (!cancelled) {
                        r.run();
                    }
                }
            });
        }
    }

    /** 44 字节的 WAV 头：PCM，单声道，16 kHz，16 位 */
    private static byte[] wavHeader(int dataLength) {
        byte[] h = new byte[44];
        System.arraycopy("RIFF".getBytes(), 0, h, 0, 4);
        putInt(h, 4, 36 + dataLength);
        System.arraycopy("WAVEfmt ".getBytes(), 0, h, 8, 8);
        putInt(h, 16, 16);
        h[20] = 1;
        h[22] = 1;
        putInt(h, 24, RATE);
        putInt(h, 28, RATE * 2);
        h[32] = 2;
        h[34] = 16;
        System.arraycopy("data".getBytes(), 0, h, 36, 4);
        putInt(h, 40, dataLength);
        return h;
    }

    private static void putInt(byte[] b, int at, int value) {
        for (int i = 0; i < 4; i++) {
            b[at + i] = (byte) (value >> (8 * i));
        }
    }
}
