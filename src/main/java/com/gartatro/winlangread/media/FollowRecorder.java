/*
 * Records one fixed-length microphone clip per sentence on a background thread, saves it as a WAV
 * file and then notifies the handler. Calls go constructor, then start for each sentence, with
 * stop to drop the current one and release at the end. The caller's thread and the recording
 * thread share the AudioRecord: isRecord is volatile so stop can end the read loop without
 * locking, while running and released are only touched under the object's lock, so whichever side
 * finishes last releases the recorder.
 */
package com.gartatro.winlangread.media;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Environment;
import android.os.Handler;

import com.gartatro.winlangread.util.FileUtil;
import com.gartatro.winlangread.util.MyLog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * 跟读录音：每句录 lengthMs 毫秒，写成 getFollowRecordDir()+dir+"/wav/"+index+".wav"
 * （16 kHz、16 位、单声道），写完后发 what=8。
 */
public class FollowRecorder {

    private int audioSource = MediaRecorder.AudioSource.MIC;
    private int sampleRateInHz = 16000;
    private int channelConfig = AudioFormat.CHANNEL_IN_MONO;
    private int audioFormat = AudioFormat.ENCODING_PCM_16BIT;
    /**
     * Set from getMinBufferSize and used both to create the AudioRecord and as the size of each
     * read.
     */
    private int bufferSizeInBytes = 0;
    private AudioRecord record;
    private Handler mHandler;
    private String wavVoicePath;

    private volatile boolean isRecord = false;
    /** 录音线程是否在跑，release 要等它停下 */
    private boolean running = false;
    /**
     * Set by release; the recording thread checks it after stopping and releases the recorder
     * itself when release came during a run.
     */
    private boolean released = false;
    private int index;
    private int lengthMs;

    /**
     * 清空 dir 下上次的录音。没有外部存储时 record 为 null，start 不录音。
     */
    public FollowRecorder(Context context, Handler handler, String dir) {
        this.mHandler = handler;
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            String path = FileUtil.getFollowRecordDir() + dir + "/";
            // Deleting and recreating the folder keeps files from an earlier session with the same
            // dir from being taken for new takes.
            FileUtil.deleteDir(new File(path));
            wavVoicePath = path + "wav/";
            new File(wavVoicePath).mkdirs();
            bufferSizeInBytes = AudioRecord.getMinBufferSize(sampleRateInHz, channelConfig, audioFormat);
            record = new AudioRecord(audioSource, sampleRateInHz, channelConfig, audioFormat, bufferSizeInBytes);
        }
    }

    /**
     * 录第 index 句，lengthMs 毫秒后自己停下
     */
    public synchronized void start(int index, int lengthMs) {
        // Ignored while a clip is still being recorded or its thread has not finished, so two
        // threads never read the same AudioRecord; also ignored after release, when record is
        // null.
        if (isRecord || running || record == null || record.getState() != AudioRecord.STATE_INITIALIZED) {
            return;
        }
        // index and lengthMs are set before Thread.start, which makes them visible to the new
        // thread.
        this.index = index;
        this.lengthMs = lengthMs;
        isRecord = true;
        running = true;
        record.startRecording();
        new Thread(new AudioRecordThread()).start();
    }

    /**
     * 中途停下，这一句不写文件，也不发 8
     */
    public void stop() {
        isRecord = false;
    }

    public synchronized void release() {
        isRecord = false;
        released = true;
        // While the thread is running it still reads from record, so releasing is left to the
        // thread's locked block.
        if (!running && record != null) {
            record.release();
            record = null;
        }
    }

    public boolean isRecord() {
        return isRecord;
    }

    class AudioRecordThread implements Runnable {
        @Override
        public void run() {
            // 16000 Hz × 2 字节 = 每毫秒 32 字节
            long need = (long) lengthMs * sampleRateInHz / 1000 * 2;
            ByteArrayOutputStream data = new ByteArrayOutputStream();
            byte[] buffer = new byte[bufferSizeInBytes];
            while (isRecord && data.size() < need) {
                int readSize = record.read(buffer, 0, bufferSizeInBytes);
                if (readSize < 0) {
                    MyLog.i("recorder", "readSize = " + readSize);
                    break;
                }
                // The min trims the last chunk so exactly need bytes are kept, even when the
                // buffer holds more.
                data.write(buffer, 0, (int) Math.min(readSize, need - data.size()));
            }
            // Computed before isRecord is cleared: false if stop or release ended the loop or a
            // read error broke out early.
            boolean whole = isRecord && data.size() >= need;
            synchronized (FollowRecorder.this) {
                // Stopping and releasing happen under the lock so they cannot interleave with
                // release() or start().
                record.stop();
                running = false;
                if (released) {
                    record.release();
                    record = null;
                }
            }
            if (whole) {
                whole = writeWaveFile(wavVoicePath + index + ".wav", data.toByteArray());
            }
            // isRecord stays true until the file is written, so isRecord() reports busy through
            // the write and start is refused until here.
            isRecord = false;
            if (whole && mHandler != null) {
                // Message 8 is sent only for a full clip that was written without an IOException.
                mHandler.sendEmptyMessage(8);
            }
        }
    }

    private boolean writeWaveFile(String path, byte[] pcm) {
        // The 44-byte header holds a RIFF size of 36 + data length, a byte rate of 16000 × 2 =
        // 32000 and a block align of 2; for 96000 data bytes the RIFF size field is 96036.
        ByteBuffer header = ByteBuffer.allocate(44).order(ByteOrder.LITTLE_ENDIAN);
        header.put("RIFF".getBytes()).putInt(36 + pcm.length).put("WAVE".getBytes())
                .put("fmt ".getBytes()).putInt(16)
                .putShort((short) 1)                // PCM
                .putShort((short) 1)                // 单声道
                .putInt(sampleRateInHz)
                .putInt(sampleRateInHz * 2)         // 每秒字节数
                .putShort((short) 2)                // 每个采样的字节数
                .putShort((short) 16)
                .put("data".getBytes()).putInt(pcm.length);
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(path);
            out.write(header.array());
            out.write(pcm);
            // An IOException makes the method return false, so the run sends no message 8.
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
