package com.gartatro.winlangread.media;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

//WAV剪辑
public class WaveCut {
    private BufferedInputStream bis = null;
    private FileInputStream fis = null;
    private FileOutputStream fos = null;
    private byte[] header = new byte[44];
    private long subchunk2size = 0;//高低位互相颠倒

    public WaveCut(String src, String dest) {
        try {
            fis = new FileInputStream(src);
            bis = new BufferedInputStream(fis);
            // The first 40 bytes are kept for the output header; readLong then takes the data size
            // at bytes 40-43.
            fis.read(header, 0, 40);

            subchunk2size = readLong();
            fos = new FileOutputStream(dest);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e1) {
            e1.printStackTrace();
        }
    }

    public void cut(int from, int to, int units) {
        try {
            int slices = 0;

            slices = to - from;
            // Data size split into units equal slices of whole frames (block align, bytes 32-33),
            // times the kept count: 4096 bytes, units 4, from 1 to 3 gives 1024 * 2 = 2048.
            int frame = header[32];
            long dataLength = (subchunk2size / units / frame * frame) * (slices);

            header[4] = (byte) ((dataLength + 36) & 0xff);// RIFF 大小：数据长度加 36
            header[5] = (byte) (((dataLength + 36) >> 8) & 0xff);
            header[6] = (byte) (((dataLength + 36) >> 16) & 0xff);
            header[7] = (byte) (((dataLength + 36) >> 24) & 0xff);


            header[40] = (byte) (dataLength & 0xff);//低八位
            header[41] = (byte) ((dataLength >> 8) & 0xff);//九到16位
            header[42] = (byte) ((dataLength >> 16) & 0xff);//17到24位
            header[43] = (byte) ((dataLength >> 24) & 0xff);//高八位

            fos.write(header, 0, 44);

            // Bytes left after the header, divided into units slices of whole frames, so no cut
            // splits a sample; from and to count in these slices.
            int available = fis.available() / units / frame * frame;

            fis.skip(from * available);//跳过
            byte[] bytes = new byte[slices * available];
            fis.read(bytes);
            fos.write(bytes);

            if (fis != null)
                fis.close();
            if (bis != null)
                bis.close();
            if (fos != null)
                fos.close();

        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    private long readLong() {
        try {
            long b[] = new long[4];

            for (int i = 0; i < 4; i++) {
                // read from the unbuffered stream so no audio data is consumed ahead
                b[i] = fis.read();
                if (b[i] == -1)
                    throw new IOException("no more data!!!");
            }
            // Little-endian, b[0] lowest: bytes 00 10 00 00 give 4096.
            return b[3] << 24 | (b[0] | (b[1] << 8) | (b[2] << 16));
        } catch (IOException e) {
            e.printStackTrace();
        }
        return 0;
    }

}
