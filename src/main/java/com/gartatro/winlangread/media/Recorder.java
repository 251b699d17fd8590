/*
 * Records microphone audio as 16 kHz 16-bit PCM, one segment per start and stop pair, each stored
 * first as a raw file and then copied into a WAV file. start opens the recorder and runs a
 * background thread that reads buffers into the raw file and sends each buffer's peak amplitude to
 * the handler; stop ends that loop and waits for the thread, which then writes the WAV copy with a
 * 44-byte header. The length of each segment is kept so getRecordTime gives the total recorded
 * time. Setup happens only when external storage is mounted; otherwise no recorder exists and
 * start, stop and release do nothing to audio.
 */
package com.gartatro.winlangread.media;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;

import com.gartatro.winlangread.util.FileUtil;
import com.gartatro.winlangread.util.MyLog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

public class Recorder {

    private int audioSource = MediaRecorder.AudioSource.MIC;
    /**
     * Sample rate and encoding here also drive the WAV header values written later.
     */
    private int sampleRateInHz = 16000;
    private int channelConfig = AudioFormat.CHANNEL_IN_DEFAULT;
    private int audioFormat = AudioFormat.ENCODING_PCM_16BIT;
    public static final byte SAMPLE_BITS = 16; // 每次数据采集量化的大小
    //	ENCODING_PCM_8BIT:8bit，ENCODING_PCM_16BIT:16bit
    private int bufferSizeInBytes = 0;// 录音最小buffer大小
    private AudioRecord record;
    private Handler mHandler;
    private String rawVoicePath;
    private String wavVoicePath;
    private String fileName;

    private boolean isRecord = false;
    private Thread recordThread;
    /**
     * Copy of the last buffer used to compute the peak amplitude sent to the handler.
     */
    private byte[] temp;

    private long starttime = 0;
    private long stoptime = 0;
    /**
     * Length in milliseconds of each recorded segment, one entry per stop.
     */
    private ArrayList<Integer> timeList = new ArrayList<>();


    /**
     * Clears the read-record folder, creates both output folders and builds the recorder with the
     * smallest buffer the device allows for these settings.
     */
    public Recorder(Handler handler, String rawPath, String wavPath) {
        this.mHandler = handler;

        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            //清空录音文件夹
            FileUtil.deleteDir(new File(FileUtil.getReadRecordDir()));
            this.rawVoicePath = rawPath;
            MyLog.i("media", "rawVoicePath = " + rawPath);
            File dir = new File(rawVoicePath);
            MyLog.i("media", "dir.exists() = " + dir.exists());
            if (!dir.exists()) {
                dir.mkdirs();
            }

            this.wavVoicePath = wavPath;
            MyLog.i("media", "wavVoicePath = " + wavPath);
            dir = new File(wavVoicePath);
            MyLog.i("media", "dir.exists() = " + dir.exists());
            if (!dir.exists()) {
                dir.mkdirs();
            }

            bufferSizeInBytes = AudioRecord.getMinBufferSize(sampleRateInHz,
                    channelConfig, audioFormat);
            record = new AudioRecord(audioSource, sampleRateInHz,
                    channelConfig, audioFormat, bufferSizeInBytes);
            timeList.clear();
        }
    }

    /**
     * Sets isRecord before the thread starts, so the read loop runs from its first check; the
     * segment clock starts here.
     */
    public void start(String fileName) {
        isRecord = true;
        this.fileName = fileName;
        if (record != null && record.getState() == AudioRecord.STATE_INITIALIZED) {
            starttime = System.currentTimeMillis();
            record.startRecording();
            recordThread = new Thread(new AudioRecordThread());
            recordThread.start();
        }
    }


    /**
     * Clearing isRecord lets the read loop end after its current read. A segment started at 1000
     * ms and stopped at 3500 ms adds 2500 to timeList.
     */
    public void stop() {
        isRecord = false;
        if (record != null && record.getState() == AudioRecord.STATE_INITIALIZED) {
            record.stop();
            stoptime = System.currentTimeMillis();
            timeList.add((int) (stoptime - starttime));
            // 等这一段的 wav 写完，合成时才有完整的录音
            try {
                if (recordThread != null) {
                    recordThread.join();
                }
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }

    }

    /**
     * A recording still running is stopped first. Once released, record is null, so later start
     * and stop calls do nothing.
     */
    public void release() {
        // Stopping first makes the thread finish writing both files before the recorder is freed.
        if (isRecord) {
            stop();
        }
        if (record != null && record.getState() == AudioRecord.STATE_INITIALIZED) {
            record.release();
            record = null;
        }
    }

    public boolean isRecord() {
        return isRecord;
    }

    /**
     * Sums all segment lengths: segments of 2500 and 1200 give 3700 ms.
     */
    public int getRecordTime() {
        int time = 0;
        for (Integer i : timeList) {
            time += i;
        }
        return time;
    }

    /**
     * 录音线程
     */
    class AudioRecordThread implements Runnable {
        @Override
        public void run() {
            // The WAV copy starts only after the raw loop has closed its file, so the header holds
            // the full raw length.
            writeDataToFile();
            //生成wav文件
            copyWaveFile();
        }
    }

    /**
     * 写音频（raw）文件
     */
    private void writeDataToFile() {
        // One read fills at most the minimum buffer size fixed in the constructor.
        byte[] buffer = new byte[bufferSizeInBytes];
        FileOutputStream os = null;
        try {
            os = new FileOutputStream(new File(rawVoicePath + fileName + ".raw"));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return;
        }
        int readSize;
        while (isRecord) {
            readSize = record.read(buffer, 0, bufferSizeInBytes);
            if (mHandler != null) {
                temp = buffer.clone();
                Message msg = new Message();
                // Amplitude is computed from the clone and posted with a 100 ms delay.
                msg.arg1 = getMaxAmplitude(readSize, temp);
                msg.what = 4;
                mHandler.sendMessageDelayed(msg, 100);
            }

            // Only the bytes read are written. Recording also stops when read reports an error.
            if (readSize >= 0) {
                try {
                    os.write(buffer, 0, readSize);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } else {
                MyLog.i("recorder", "readSize = " + readSize);
                break;
            }
        }
        try {
            os.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies the raw segment into a WAV file of the same name, writing the header first from the
     * raw file's size.
     */
    private void copyWaveFile() {
        FileInputStream in = null;
        FileOutputStream out = null;
        long totalAudioLen = 0;
        long totalDataLen = 0;
        long longSampleRate = sampleRateInHz;
        int channels = 1;
        // Bytes per second for one 16-bit channel: 16 * 16000 * 1 / 8 = 32000, so a 320000-byte
        // raw file holds 10 seconds.
        long byteRate = 16 * sampleRateInHz * channels / 8;
        byte[] data = new byte[bufferSizeInBytes];
        try {
            in = new FileInputStream(rawVoicePath + fileName + ".raw");
            out = new FileOutputStream(wavVoicePath + fileName + ".wav");

            totalAudioLen = in.getChannel().size();
            // The RIFF size field counts everything after its own 8 bytes: the 36 remaining header
            // bytes plus the audio, so 320000 bytes of audio give 320036.
            totalDataLen = totalAudioLen + 36;
            writeWaveFileHeader(out, totalAudioLen, totalDataLen,
                    longSampleRate, channels, byteRate);
            int len;
            while ((len = in.read(data)) != -1) {
                out.write(data, 0, len);
            }
            in.close();
            out.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 加入wav文件头
     */
    private void writeWaveFileHeader(FileOutputStream out, long totalAudioLen,
                                     long totalDataLen, long longSampleRate, int channels, long byteRate)
            throws IOException {
        // Multi-byte fields are written little-endian, lowest byte first.
        byte[] header = new byte[44];
        header[0] = 'R'; // RIFF
        header[1] = 'I';
        header[2] = 'F';
        header[3] = 'F';
        header[4] = (byte) (totalDataLen & 0xff);// 数据大小
        header[5] = (byte) ((totalDataLen >> 8) & 0xff);
        header[6] = (byte) ((totalDataLen >> 16) & 0xff);
        header[7] = (byte) ((totalDataLen >> 24) & 0xff);
        header[8] = 'W';// WAVE
        header[9] = 'A';
        header[10] = 'V';
        header[11] = 'E';
        // FMT Chunk
        header[12] = 'f'; // 'fmt '
        header[13] = 'm';
        header[14] = 't';
        header[15] = ' ';// 过渡字节
        // 数据大小
        header[16] = 16; // 4 bytes: size of 'fmt ' chunk
        header[17] = 0;
        header[18] = 0;
        header[19] = 0;
        // 编码方式 1为PCM编码格式
        header[20] = 1; // format = 1
        header[21] = 0;
        // 通道数
        header[22] = (byte) channels;
        header[23] = 0;
        // 采样率，每个通道的播放速度
        header[24] = (byte) (longSampleRate & 0xff);
        header[25] = (byte) ((longSampleRate >> 8) & 0xff);
        header[26] = (byte) ((longSampleRate >> 16) & 0xff);
        header[27] = (byte) ((longSampleRate >> 24) & 0xff);
        // 音频数据传送速率,采样率*通道数*采样深度/8
        header[28] = (byte) (byteRate & 0xff);
        header[29] = (byte) ((byteRate >> 8) & 0xff);
        header[30] = (byte) ((byteRate >> 16) & 0xff);
        header[31] = (byte) ((byteRate >> 24) & 0xff);
        // 确定系统一次要处理多少个这样字节的数据，确定缓冲区，通道数*采样位数
        header[32] = (byte) (channels * 16 / 8);
        header[33] = 0;
        // 每个样本的数据位数
        header[34] = 16;
        header[35] = 0;
        // Data chunk
        header[36] = 'd';// data
        header[37] = 'a';
        header[38] = 't';
        header[39] = 'a';
        header[40] = (byte) (totalAudioLen & 0xff);
        header[41] = (byte) ((totalAudioLen >> 8) & 0xff);
        header[42] = (byte) ((totalAudioLen >> 16) & 0xff);
        header[43] = (byte) ((totalAudioLen >> 24) & 0xff);

        out.write(header, 0, 44);
    }

    /**
     * 得到缓冲区中的最大振幅
     */
    private int getMaxAmplitude(int readSize, byte[] buffer) {
        // A read of fewer than 2 bytes or an error code holds no whole sample, so the peak is 0.
        if (readSize / 2 <= 0) return 0;
        short[] result = byteArray2ShortArray(buffer, readSize / 2);
        int max = 0;

        if (readSize > 0) {// 用有效数据的最大值
            // Only the samples actually read are checked; for readSize 640 that is the first 320.
            for (int i = 0; i < readSize / 2; i++) {
                if (Math.abs(result[i]) > max)
                    max = Math.abs(result[i]);
            }
        }
        return max;
    }

    /**
     * 将byte[]转为short[]
     */
    private short[] byteArray2ShortArray(byte[] buffer, int length) {
        // 分别用8位byte 组成 16位的short， 所以最后short[]的大小为byte[]的一半
        short[] shorts = new short[length];
        for (int i = 0; i < shorts.length; i++) {
            // Joins each byte pair little-endian: bytes 0x34 and 0x12 give 0x1234, which is 4660.
            shorts[i] = (short) ((buffer[i * 2] & 0xff) | ((buffer[2 * i + 1] & 0xff) << 8));
        }
        return shorts;
    }
}
