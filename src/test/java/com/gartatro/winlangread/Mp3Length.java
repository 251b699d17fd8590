/*
 * Estimates an MP3's duration in milliseconds. It skips a leading ID3 tag and scans for frame
 * headers, adding each frame's sample count divided by its sample rate.
 */
package com.gartatro.winlangread;

/**
 * The playing length of an MP3, from its frame headers, for the host's media player.
 */
class Mp3Length {

    private static final int[] BITRATES_V1 = {0, 32, 40, 48, 56, 64, 80, 96, 112, 128, 160, 192, 224, 256, 320};
    private static final int[] BITRATES_V2 = {0, 8, 16, 24, 32, 40, 48, 56, 64, 80, 96, 112, 128, 144, 160};
    private static final int[] RATES = {44100, 48000, 32000};

    static int of(byte[] data) {
        int pos = 0;
        if (data.length > 10 && data[0] == 'I' && data[1] == 'D' && data[2] == '3') {
            // The ID3 size is stored as four 7-bit bytes, and the 10 header bytes are added to it.
            pos = 10 + ((data[6] & 0x7f) << 21 | (data[7] & 0x7f) << 14 | (data[8] & 0x7f) << 7 | (data[9] & 0x7f));
        }
        double seconds = 0;
        while (pos + 4 <= data.length) {
            int b1 = data[pos + 1] & 0xff, b2 = data[pos + 2] & 0xff;
            // A frame header starts with eleven set bits. Any other byte moves the scan on by one.
            if ((data[pos] & 0xff) != 0xff || (b1 & 0xe0) != 0xe0) {
                pos++;
                continue;
            }
            boolean v1 = (b1 & 0x18) == 0x18;
            int bitrateIndex = b2 >> 4, rateIndex = (b2 >> 2) & 3;
            // Reserved bitrate or rate indexes mean a false sync, so the scan steps one byte.
            if (bitrateIndex == 0 || bitrateIndex == 15 || rateIndex == 3) {
                pos++;
                continue;
            }
            int rate = RATES[rateIndex] / (v1 ? 1 : ((b1 & 0x18) == 0x10 ? 2 : 4));
            int bitrate = (v1 ? BITRATES_V1 : BITRATES_V2)[bitrateIndex] * 1000;
            int samples = v1 ? 1152 : 576;
            // For MPEG-1 at 128 kbps and 44100 Hz: 144*128000/44100 = 417 bytes plus the padding
            // bit, and each frame adds 1152/44100 ≈ 26 ms.
            int length = samples / 8 * bitrate / rate + ((b2 >> 1) & 1);
            seconds += (double) samples / rate;
            // The minimum of 1 makes sure the scan always moves forward.
            pos += Math.max(length, 1);
        }
        return (int) (seconds * 1000);
    }
}
