package com.gartatro.winlangread;

import com.iflytek.cloud.SpeechRecognizer;

import org.robolectric.shadows.ShadowAudioRecord;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;

/**
 * The host's microphone: it gives the app what a WAV file holds (16 kHz, 16-bit, mono), at the
 * pace a real microphone would, then silence.
 */
public class Microphone {

    private static final int BYTES_PER_SECOND = 32000;
    private static byte[] pcm = new byte[0];
    private static int position;

    static void install() {
        ShadowAudioRecord.setSourceProvider(record -> new Source());
    }

    /** What the microphone hears next. */
    public static synchronized void hear(File wav) throws IOException {
        byte[] data = Files.readAllBytes(wav.toPath());
        pcm = Arrays.copyOfRange(data, Math.min(44, data.length), data.length);
        position = 0;
    }

    /** The words the speaker says in the next utterance, for the recogniser stand-in. */
    public static void say(String words) {
        SpeechRecognizer.speak(words);
    }

    private static synchronized void fill(byte[] buffer, int offset, int size) {
        int n = Math.max(0, Math.min(size, pcm.length - position));
        System.arraycopy(pcm, position, buffer, offset, n);
        Arrays.fill(buffer, offset + n, offset + size, (byte) 0);
        position += n;
    }

    private static class Source implements ShadowAudioRecord.AudioRecordSource {
        private long due;

        @Override
        public int readInByteArray(byte[] audioData, int offsetInBytes, int sizeInBytes, boolean isBlocking) {
            long now = System.currentTimeMillis();
            // a read after a pause starts the pace again
            if (now - due > 200) {
                due = now;
            }
            due += sizeInBytes * 1000L / BYTES_PER_SECOND;
            long wait = due - now;
            if (wait > 0) {
                try {
                    Thread.sleep(wait);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            }
            fill(audioData, offsetInBytes, sizeInBytes);
            return sizeInBytes;
        }

        @Override
        public int readInShortArray(short[] audioData, int offsetInShorts, int sizeInShorts, boolean isBlocking) {
            byte[] bytes = new byte[sizeInShorts * 2];
            readInByteArray(bytes, 0, bytes.length, isBlocking);
            for (int i = 0; i < sizeInShorts; i++) {
                audioData[offsetInShorts + i] = (short) ((bytes[2 * i] & 0xff) | bytes[2 * i + 1] << 8);
            }
            return sizeInShorts;
        }
    }
}
