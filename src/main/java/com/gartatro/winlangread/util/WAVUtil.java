package com.gartatro.winlangread.util;

/**
 * WAV 头中 4 字节整数的读写。WAV 为小端序，所以大端的 int 字节要经 byteToByte 倒序。
 */
public class WAVUtil {

    /**
     * 大端序，例如 0x12345678 得 {0x12, 0x34, 0x56, 0x78}
     */
    public static byte[] intToByteArray(int n) {
        return new byte[]{(byte) (n >> 24), (byte) (n >> 16), (byte) (n >> 8), (byte) n};
    }

    /**
     * 大端序的 4 个字节转为 int
     */
    public static int byteArrayToInt(byte[] b) {
        return (b[0] & 0xff) << 24 | (b[1] & 0xff) << 16 | (b[2] & 0xff) << 8 | (b[3] & 0xff);
    }

    /**
     * 倒序，大端与小端互换
     */
    public static byte[] byteToByte(byte[] b) {
        byte[] r = new byte[b.length];
        for (int i = 0; i < b.length; i++) {
            r[i] = b[b.length - 1 - i];
        }
        return r;
    }
}
