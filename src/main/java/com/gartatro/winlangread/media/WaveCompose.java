/*
 * Joins the audio files of one directory into a single WAV file. getTotalLength reads each input's
 * 44-byte header and sums the size fields at bytes 4–7 and 40–43. It also leaves the last header
 * it read in the shared header array. compose patches that header with the summed data size,
 * writes it, then appends each input's bytes after its first 44, in sorted name order.
 */
package com.gartatro.winlangread.media;

import com.gartatro.winlangread.util.MyLog;
import com.gartatro.winlangread.util.WAVUtil;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

//WAV合成
public class WaveCompose {
    private String dir;
    private BufferedInputStream bis = null;
    private FileInputStream fis = null;
    private FileOutputStream fos = null;

    /**
     * Shared by both methods: getTotalLength overwrites it for each input, and compose writes out
     * the last one with new sizes.
     */
    private byte[] header = new byte[44];
    private int totalDataLength = 0;//共有数据长度
    private int totalRiffLength = 0;//整个长度

    public WaveCompose(String dir) {
        this.dir = dir;
    }

    /**
     * Output header is written before any data, so the summed lengths must already be known;
     * getTotalLength fills them first. Returns false when the output could not be written.
     */
    public boolean compose(String dest) {
        try {
            fos = new FileOutputStream(dest);

            // Must run before the header is filled, because it sets totalDataLength and loads the
            // template header; if dir is not a directory the total stays 0 and only the header is
            // written.
            getTotalLength();
            // RIFF 大小为数据总长加上一个文件头的 36 字节
            byte[] riffSize = WAVUtil.byteToByte(WAVUtil.intToByteArray(totalDataLength + 36));
            // The data size is the plain total, e.g. two inputs with 1000 data bytes each give
            // 2000 here and 2036 in the RIFF field.
            byte[] dataSize = WAVUtil.byteToByte(WAVUtil.intToByteArray(totalDataLength));
            //写头四个字节
            header[4] = riffSize[0];
            header[5] = riffSize[1];
            header[6] = riffSize[2];
            header[7] = riffSize[3];

            //修改Data块的长度（40-43）

            header[40] = dataSize[0];
            header[41] = dataSize[1];
            header[42] = dataSize[2];
            header[43] = dataSize[3];

            fos.write(header, 0, 44);

            File file = new File(dir);
            if (file.isDirectory()) {
                // Only names are listed and they are joined to dir by string concatenation, so dir
                // must end with a path separator.
                List<String> list1 = Arrays.asList(file.list());
                //对list1的排序,也就是把11.pcm排在2.pcm的后面
                //如果文件名称没有规则，可什能会出现异常情况
                Collections.sort(list1, new Comparator<String>() {
                    @Override
                    public int compare(String file1, String file2) {
                        int diffrent = file1.length() - file2.length();//通过文件名的长度来排序,不会出现11的文件在2的前面的情况
                        if (diffrent == 0)
                            return file1.compareTo(file2);
                        else
                            return diffrent;
                    }
                });
                for (String f : list1) {
                    fis = new FileInputStream(dir + f);
                    // Each input is taken to carry a 44-byte header, so the output keeps a single
                    // header.
                    fis.skip(44);//去掉前四十四个字节
                    byte[] b = new byte[1024];
                    int len = -1;
                    while ((len = fis.read(b)) != -1) {
                        fos.write(b, 0, len);
                    }
                    if (fis != null)
                        fis.close();
                }
            }

            if (fos != null)
                fos.close();

            MyLog.i("zhl", "合成成功！-------》" + dest);
            // Any exception from opening, reading or writing skips this and returns false instead.
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * A file that fails to open or read is logged and adds nothing to the totals.
     */
    public void getTotalLength(){
        File file = new File(dir);
        if (file.isDirectory()) {
            String[] files = file.list();
            //计算总共长度
            for (String f : files) {
                try {
                    fis = new FileInputStream(dir + f);
                    bis = new BufferedInputStream(fis);

                    fis.read(header, 0, 44);
                    totalRiffLength += WAVUtil.byteArrayToInt(WAVUtil.byteToByte(new byte[]{header[4], header[5], header[6], header[7]}));
                    totalDataLength += WAVUtil.byteArrayToInt(WAVUtil.byteToByte(new byte[]{header[40], header[41], header[42], header[43]}));

                    if (fis != null)
                        fis.close();
                    if (bis != null)
                        bis.close();
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }
        }
    }

}
