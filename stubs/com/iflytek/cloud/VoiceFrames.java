/*
 * Part of the stand-in for the iFlytek speech service SDK (com.iflytek.cloud), a cloud service not
 * rebuilt: reads 16-bit little-endian mono PCM and tells how loud a stretch of it is and whether it
 * is voiced, that is loud enough and periodic at a speaking pitch.
 */
package com.iflytek.cloud;

final class VoiceFrames {

    // 浊音的最低能量（约 -40 dBFS）和最低周期性（归一化自相关）
    private static final double MIN_RMS = 150;
    private static final double MIN_PERIODICITY = 0.5;
    // 说话的基频范围（Hz）
    private static final int MIN_PITCH = 60;
    private static final int MAX_PITCH = 500;

    private VoiceFrames() {
    }

    /**
     * Where the samples start: after the header when the bytes begin with a RIFF/WAVE header,
     * else at off.
     */
    static int dataOffset(byte[] b, int off, int len) {
        if (len < 12 || !tag(b, off, "RIFF") || !tag(b, off + 8, "WAVE")) {
            return off;
        }
        int p = off + 12;
        while (p + 8 <= off + len) {
            if (tag(b, p, "data")) {
                return p + 8;
            }
            int size = (b[p + 4] & 0xff) | (b[p + 5] & 0xff) << 8 | (b[p + 6] & 0xff) << 16 | (b[p + 7] & 0xff) << 24;
            if (size < 0) {
                break;
            }
            p += 8 + size + (size & 1);
        }
        return Math.min(off + 44, off + len);
    }

    private static boolean tag(byte[] b, int p, String tag) {
        for (int i = 0; i < 4; i++) {
            if (b[p + i] != tag.charAt(i)) {
                return false;
            }
        }
        return true;
    }

    static short[] samples(byte[] b, int off, int len) {
        short[] s = new short[len / 2];
        for (int i = 0; i < s.length; i++) {
            s[i] = (short) ((b[off + 2 * i] & 0xff) | (b[off + 2 * i + 1] << 8));
        }
        return s;
    }

    static double rms(short[] s, int from, int n) {
        if (n <= 0) {
            return 0;
        }
        double sum = 0;
        for (int i = from; i < from + n; i++) {
            sum += (double) s[i] * s[i];
        }
        return Math.sqrt(sum / n);
    }

    /** 音量 0..30：-60 dBFS 以下为 0，满幅为 30 */
    static int volume(byte[] b, int off, int len) {
        double r = rms(samples(b, off, len), 0, len / 2);
        if (r < 1) {
            return 0;
        }
        double db = 20 * Math.log10(r / 32768) + 60;
        return (int) Math.max(0, Math.min(30, db / 2));
    }

    /**
     * The pitch in Hz of the n samples from `from`, or 0 when they are not voiced. The
     * autocorrelation looks ahead past the n samples where the array has them.
     */
    static float pitch(short[] s, int from, int n, int rate) {
        if (rms(s, from, n) < MIN_RMS) {
            return 0;
        }
        int minLag = rate / MAX_PITCH;
        int maxLag = rate / MIN_PITCH;
        double[] r = new double[maxLag + 2];
        int best = 0;
        for (int lag = minLag; lag <= maxLag + 1; lag++) {
            int end = Math.min(from + n, s.length - lag);
            if (end - from < lag) {
                break;
            }
            double xy = 0, xx = 0, yy = 0;
            for (int i = from; i < end; i++) {
                double x = s[i], y = s[i + lag];
                xy += x * y;
                xx += x * x;
                yy += y * y;
            }
            r[lag] = xx > 0 && yy > 0 ? xy / Math.sqrt(xx * yy) : 0;
            if (lag <= maxLag && r[lag] > r[best]) {
                best = lag;
            }
        }
        if (best == 0 || r[best] < MIN_PERIODICITY) {
            return 0;
        }
        // 取第一个接近最高相关的峰，避免把基频算成它的几分之一
        for (int lag = minLag + 1; lag < best; lag++) {
            if (r[lag] >= 0.9 * r[best] && r[lag] >= r[lag - 1] && r[lag] >= r[lag + 1]) {
                return (float) rate / lag;
            }
        }
        return (float) rate / best;
    }
}
