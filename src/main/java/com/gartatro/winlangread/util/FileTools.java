/*
 * Wraps file reading and writing behind one lazily created instance. GetInstance first fills two
 * static paths from MyApplication.context: the app's internal directory, and the external storage
 * root when it is mounted (otherwise that same internal directory). It then returns the single
 * shared instance. The stream, byte and text writeFile overloads all create parent directories,
 * replace an unwritable file, open a FileChannel and take a non-blocking lock before writing,
 * while the Bitmap overload writes JPEG through a plain stream. The static bitmap readers decode
 * with a sample size, and a path that fails to decode may be rotated by its EXIF orientation,
 * rewritten and decoded again. Most errors are swallowed and reported as false or null.
 */
package com.gartatro.winlangread.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.util.Log;

import com.gartatro.winlangread.app.MyApplication;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;

/**
 * 文件工具类
 */
public class FileTools {

    /**
     * 返回文件根目录
     *
     * @return
     */
    public final String GetFileBasePath() {
        // Returns the static path set by Ini: the external storage root if it was mounted at
        // initialization, else the internal directory. It stays null while Ini has not yet run
        // with a non-null context.
        return fileBasePath;
    }

    public final String getCacheDir() {
        // Absolute path of getFilesDir, or of getCacheDir when that is null, fixed at the first
        // successful Ini.
        return cacheDir;
    }

    private static String cacheDir;
    private static String fileBasePath;
    /**
     * Becomes true only after both paths are filled, so a call with a null context leaves it false
     * and the next GetInstance tries again.
     */
    private static boolean IniOk = false;

    private static final void Ini(Context cont) {
        if (!IniOk) {
            if (cont == null) {
                return;
            }
            String sdcardState = Environment.getExternalStorageState();
            File appDir = cont.getFilesDir();
            // getFilesDir may return null, in which case the cache directory is used as the
            // internal directory.
            if (appDir == null) {
                appDir = cont.getCacheDir();
            }
            cacheDir = appDir.getAbsolutePath();

            // The storage state is read only once; a later mount or unmount does not change
            // fileBasePath, because IniOk stops further runs.
            if (Environment.MEDIA_MOUNTED.equals(sdcardState)) {

                fileBasePath = Environment.getExternalStorageDirectory().getAbsolutePath();
            } else {
                fileBasePath = cacheDir;
            }
            IniOk = true;
        }
    }

    /**
     * Retries Ini on every call until it succeeds, then creates the instance on the first call and
     * returns that same one afterwards. The instance holds no state of its own, since all paths
     * are static.
     */
    public static FileTools GetInstance() {
        if (!IniOk) {
            Ini(MyApplication.context);
        }

        if (fileTools == null) {
            fileTools = new FileTools();

        }
        return fileTools;
    }

    private static FileTools fileTools;

    private FileTools() {

    }

    /**
     * 写文件
     *
     * @param fileName
     * @param is
     * @return
     */
    public boolean writeFile(String fileName, InputStream is) {
        // Copies the stream into fileName in 2 KB chunks and returns true only if no exception
        // occurred. The input stream is not closed here, so the caller still owns it.
        FileChannel fc = null;
        FileLock fl = null;
        File f = new File(fileName);
        try {
            // For a bare file name getParentFile is null, so mkdirs throws NullPointerException
            // and the catch turns that into false.
            f.getParentFile().mkdirs();
            if (f.exists()) {
                // An existing file that cannot be written is deleted and recreated. The delete
                // result is ignored, so if the file is still there the FileOutputStream open
                // decides the outcome.
                if (!f.canWrite()) {
                    delete(f);
                    f = new File(fileName);
                }
                if (!f.exists()) {
                    if (!f.createNewFile())
                        return false;
                }
            } else {
                if (!f.createNewFile())
                    return false;
            }
            // FileOutputStream without append truncates the file, so the new content fully
            // replaces the old.
            fc = new FileOutputStream(f).getChannel();
            // tryLock does not wait. If another process holds the lock it returns null and the
            // write goes ahead anyway. If this process already holds an overlapping lock it
            // throws, and the method returns false.
            fl = fc.tryLock();
            int len = 0;
            byte[] bs = new byte[1024 * 2];
            // Each chunk is wrapped at exactly len bytes, so a short final read writes only what
            // was read; the loop ends when read returns -1.
            while ((len = is.read(bs)) > 0) {
                fc.write(ByteBuffer.wrap(bs, 0, len));
            }
            return true;
        } catch (Exception ex) {
            return false;
        } finally {
            // The lock is released before the channel closes. Errors while closing are ignored,
            // because the return value is already decided.
            if (fc != null) {
                try {
                    if (fl != null) {
                        fl.release();
                    }

                    fc.close();
                } catch (Exception ex) {
                }
            }
        }
    }

    /**
     * 写文件
     *
     * @param filename
     * @param buffer
     * @return
     */
    public boolean writeFile(String filename, byte[] buffer) {
        // Same create-or-replace and lock steps as the stream overload, but the whole array goes
        // out in one channel write call.
        FileChannel fc = null;
        FileLock fl = null;
        File f = new File(filename);
        try {
            f.getParentFile().mkdirs();
            if (f.exists()) {
                if (!f.canWrite()) {
                    delete(f);
                    f = new File(filename);
                }
                if (!f.exists()) {
                    if (!f.createNewFile())
                        return false;
                }
            } else {
                if (!f.createNewFile())
                    return false;
            }
            fc = new FileOutputStream(f).getChannel();
            fl = fc.tryLock();
            fc.write(ByteBuffer.wrap(buffer));
            return true;
        } catch (Exception ex) {
            return false;
        } finally {
            if (fc != null) {
                try {
                    if (fl != null) {
                        fl.release();
                    }
                    fc.close();
                } catch (Exception ex) {
                }
            }
        }
    }

    /**
     * 读取文件文本
     *
     * @param filename
     * @return
     */
    public String readString(String filename) {
        // Returns the whole file decoded as UTF-8 one 1 KB chunk at a time. An empty file gives an
        // empty string, and a missing or unreadable file gives null.
        InputStream is = null;
        try {
            File file = new File(filename);
            is = new FileInputStream(file);
            int len = 0;
            byte[] buf = new byte[1024];
            StringBuffer sb = new StringBuffer();
            while ((len = is.read(buf)) > 0) {
                String substr = new String(buf, 0, len, "utf-8");
                sb.append(substr);
            }
            return sb.toString();
        } catch (Exception e) {
            System.out.println("readToString fail");
        }
        return null;
    }

    /**
     * 写入文件内容
     *
     * @param filename
     * @param text
     * @return
     */
    public boolean writeFile(String filename, String text) {
        // Same steps as the byte overload. text.getBytes uses the platform default charset, which
        // is UTF-8 on Android and so matches readString.
        FileChannel fc = null;
        FileLock fl = null;
        File f = new File(filename);
        try {
            f.getParentFile().mkdirs();
            if (f.exists()) {
                if (!f.canWrite()) {
                    delete(f);
                    f = new File(filename);
                }
                if (!f.exists()) {
                    if (!f.createNewFile())
                        return false;
                }
            } else {
                if (!f.createNewFile())
                    return false;
            }
            fc = new FileOutputStream(f).getChannel();
            fl = fc.tryLock();

            fc.write(ByteBuffer.wrap(text.getBytes()));
            return true;
        } catch (Exception ex) {
            return false;
        } finally {
            if (fc != null) {
                try {
                    if (fl != null) {
                        fl.release();
                    }
                    fc.close();
                } catch (Exception ex) {
                }
            }
        }
    }


    /**
     * 将Bitmap写入文件
     *
     * @param filename
     * @param bitmap
     * @return 如果成功则返回true,否则返回false
     */
    public boolean writeFile(String filename, Bitmap bitmap, int quality) {
        // Writes the bitmap as JPEG at the given quality (0 to 100) through a plain stream,
        // without a file lock. The compress result is not checked, so true means only that no
        // exception was thrown.
        File f = new File(filename);
        try {
            f.getParentFile().mkdirs();
            if (f.exists()) {
                if (!f.canWrite()) {
                    delete(f);
                    f = new File(filename);
                }
                if (!f.exists()) {
                    if (!f.createNewFile())
                        return false;
                }
            } else {
                if (!f.createNewFile())
                    return false;
            }
            OutputStream os = new FileOutputStream(f);
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, os);
            os.flush();
            os.close();
            return true;
        } catch (Exception ex) {
            return false;
        }
    }

    /**
     * Returns true whenever File.delete does not throw. The boolean that File.delete itself
     * returns is not passed on, so true does not prove the file is gone.
     */
    private boolean delete(File f) {
        try {
            f.delete();
            return true;
        } catch (Exception ex) {
            return false;
        }
    }

    /**
     * Returns null for a null channel. Otherwise it tries the lock once and then polls every 100
     * ms until a lock is obtained or the deadline passes.
     */
    private FileLock tryLock(FileChannel fc) {
        if (fc == null)
            return null;
        FileLock fl = null;
        try {
            fl = fc.tryLock();
        } catch (Exception e) {
        }

        // The five-second deadline is measured with SystemClock.currentThreadTimeMillis from the
        // first attempt.
        long start = SystemClock.currentThreadTimeMillis();
        long end = start + (5 * 1000);

        while ((fl == null) && (SystemClock.currentThreadTimeMillis() < end)) {
            try {
                Thread.sleep(100);
            } catch (Exception e) {
                // An interrupted sleep ends the wait and returns null, even if a lock might have
                // come free.
                return null;
            }

            try {
                fl = fc.tryLock();
            } catch (Exception e) {
            }
        }

        return fl;
    }

    /**
     * 读文件
     *
     * @param filename
     * @return
     */
    public byte[] readFileTobyteArray(String filename) {
        // Allocates available() bytes and fills them with a single read call. A missing file makes
        // the FileInputStream constructor throw, which returns null.
        InputStream is = null;
        try {
            File file = new File(filename);
            is = new FileInputStream(file);
            byte[] buf = new byte[is.available()];
            is.read(buf);
            return buf;
        } catch (Exception ex) {
            return null;
        }
    }

    /**
     * 从文件获取图片
     *
     * @param filename
     * @param isSampleSize
     * @param w
     * @param h
     * @param isConpress
     * @return
     */
    public static Bitmap readFileToBitmap(String filename, boolean isSampleSize, int w, int h, boolean isConpress) {
        // Tries the path-based decode first. Only if that yields null does it fall back to
        // ImageUtil.readUriToBitmap with a file URI, passing false for both boolean arguments.
        Bitmap bm = decodeFileToBitmap(filename, isSampleSize, w, h, isConpress);
        if (bm == null) {
            try {
                Uri uri = Uri.fromFile(new File(filename));
                bm = ImageUtil.readUriToBitmap(MyApplication.context, uri, false, w, h, false);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return bm;
    }

    private static Bitmap decodeFileToBitmap(String filename, boolean isSampleSize, int w, int h, boolean isConpress) {
        Bitmap bitmap = null;
        FileChannel fc = null;
        FileLock fl = null;
        try {
            Options bopt = new Options();
            bopt.inPreferredConfig = Config.ARGB_8888;
            bopt.inPurgeable = true;
            bopt.inInputShareable = true;
            // When isSampleSize is false, BitmapFactory fills only the size fields and decodeFile
            // returns null, so an existing file then goes into the EXIF branch below.
            bopt.inJustDecodeBounds = !isSampleSize;

            // The descriptor from this stream is what the rotation step decodes from, after the
            // path-based decode has failed.
            FileInputStream fis = new FileInputStream(filename);
            FileDescriptor fd = fis.getFD();
            bitmap = readBitmap(filename, bopt, w, h);
            // A null result for a missing file returns at once; a null result for an existing file
            // leads to the EXIF rewrite.
            if (bitmap == null && !(new File(filename)).exists()) {
                return bitmap;
            }
            if (bitmap == null) {
                int orientation = ExifInterface.ORIENTATION_NORMAL;
                ExifInterface exifReader = new ExifInterface(filename);

                orientation = exifReader.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);

                // With ORIENTATION_NORMAL nothing is rewritten and bitmap stays null.
                if (orientation != ExifInterface.ORIENTATION_NORMAL) {

                    boolean isOk = false;

                    // Makes up to 10 attempts. Each attempt locks the file, builds the transform,
                    // decodes, and rewrites the file as JPEG at quality 90. An exception or a
                    // failed write moves on to the next attempt, and the first successful write
                    // ends the loop.
                    for (int i = 0; i < 10; i++) {

                        try {
                            System.gc();
                            fc = new FileOutputStream(filename, true).getChannel();
                            // Asks for an exclusive lock over the whole file. A null result does
                            // not stop the rewrite.
                            fl = fc.tryLock(0, Long.MAX_VALUE, false);

                            Matrix m = new Matrix();
                            // When the sample size is 1 or less, the image is also halved in each
                            // dimension, and postRotate applies the rotation after that scale. For
                            // example, 4000×3000 with ROTATE_90 becomes 2000×1500 and then
                            // 1500×2000. Orientations other than 90, 180 and 270 get only the
                            // optional scale.
                            int scale = Util.computeSampleSize_XY(bopt, w, h);
                            if (scale <= 1)
                                m.setScale(0.5f, 0.5f);
                            if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
                                m.postRotate(90);
                            } else if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
                                m.postRotate(180);
                            } else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
                                m.postRotate(270);
                            }

                            // Decodes the full image from the descriptor opened at the start,
                            // since no Options are passed.
                            Bitmap bm = BitmapFactory.decodeFileDescriptor(fd);
                            Bitmap bmp = Bitmap.createBitmap(bm, 0, 0, bm.getWidth(), bm.getHeight(), m, true);
                            // Goes through GetInstance because this method is static; the call
                            // replaces the file with the transformed JPEG.
                            if (!GetInstance().writeFile(filename, bmp, 90)) continue;
                            isOk = true;
                            break;

                        } catch (Exception e) {
                        } finally {
                            // An IOException from release or close escapes the finally block,
                            // leaves the loop, and ends in the outer catch, which returns null.
                            if (fl != null) {
                                fl.release();
                            }
                            if (fc != null) {
                                fc.close();
                            }
                        }
                    }

                    // After a successful rewrite the file is decoded again with the same options.
                    if (isOk) {
                        System.gc();
                        bitmap = readBitmap(filename, bopt, w, h);
                    }
                }
            }
            // Compression is applied only to a non-null result. If ImageUtil.conpressBitmap
            // throws, the uncompressed bitmap is kept.
            if (bitmap != null && isConpress) {
                try {
                    bitmap = ImageUtil.conpressBitmap(bitmap, w, h);
                } catch (Exception ignored) {

                }
            }
            return bitmap;
        } catch (Exception e) {

        }
        return null;
    }

    /**
     * Stores the Util.computeSampleSize_XY result in bopt before decoding, so later decodes that
     * share bopt reuse it. Both OutOfMemoryError and exceptions give null.
     */
    private static Bitmap readBitmap(String filename, Options bopt, int w, int h) {
        bopt.inSampleSize = Util.computeSampleSize_XY(bopt, w, h);
        try {
            return BitmapFactory.decodeFile(filename, bopt);
        } catch (OutOfMemoryError e) {

        } catch (Exception e) {
        }
        return null;
    }

    /**
     * 通过byte[]获取图片
     *
     * @param data
     * @param isSampleSize
     * @param w
     * @param h
     * @param isConpress
     * @return
     * @throws Exception
     */
    public static Bitmap readByteToBitmap(byte[] data, boolean isSampleSize, int w, int h, boolean isConpress) throws Exception {
        // Null or empty data returns null without decoding. Otherwise it works like
        // decodeFileToBitmap without the EXIF step, and any exception is logged and rethrown to
        // the caller.
        Bitmap bitmap = null;
        if (data == null || data.length == 0)
            return bitmap;
        try {

            Options bopt = new Options();
            bopt.inPreferredConfig = Config.ARGB_8888;
            bopt.inPurgeable = true;
            bopt.inInputShareable = true;
            bopt.inJustDecodeBounds = !isSampleSize;
            bitmap = readBytesBitmap(data, bopt, w, h);
            if (bitmap != null && isConpress) {
                bitmap = ImageUtil.conpressBitmap(bitmap, w, h);
            }

        } catch (Exception e) {
            Log.e("FileTools", " byte[] to Bitamp fail");
            throw e;
        }
        return bitmap;
    }

    private static Bitmap readBytesBitmap(byte[] data, Options bopt, int w, int h) throws Exception {
        // Takes the sample size from AppTools.computeSampleSize_XY. Only OutOfMemoryError is
        // caught here, so other errors reach readByteToBitmap.
        bopt.inSampleSize = AppTools.computeSampleSize_XY(bopt, w, h);
        try {
            return BitmapFactory.decodeByteArray(data, 0, data.length, bopt);
        } catch (OutOfMemoryError e) {
            return null;
        }
    }

    /**
     * Collects every byte up to end of stream in memory. The stream is not closed, and an
     * IOException propagates to the caller.
     */
    public static byte[] toByteArray(InputStream is) throws IOException {

        // 创建一个Buffer字符串
        ByteArrayOutputStream output = new ByteArrayOutputStream();

        // 每次读取的字符串长度，如果为-1，代表全部读取完毕
        int len = 0;

        // 使用一个字节数组来接受
        byte[] buffer = new byte[4096];

        // 开始读取
        while (-1 != (len = is.read(buffer))) {

            // 写出到输出流
            output.write(buffer, 0, len);
        }

        return output.toByteArray();

    }

    /**
     * 创建一个filename文件. 返回文件对象
     *
     * @param filename
     * @return
     */
    public File createFile(String filename) {
        // Returns null for a path with no parent or when createNewFile throws. Any existing file
        // is removed first, so the returned file starts empty.
        File file = new File(filename);
        File parent = file.getParentFile();
        if (parent == null)
            return null;
        if (!parent.exists()) {
            parent.mkdirs();
        }
        if (!removeFile(filename)) {
            return null;
        }
        try {
            file.createNewFile();
        } catch (IOException e) {


            return null;
        }
        return file;
    }

    /**
     * 删除一个文件
     *
     * @param filename
     */
    public boolean removeFile(String filename) {
        // A null name gives false. A path that does not exist gives true, since it is already
        // absent.
        if (filename == null)
            return false;
        File file = new File(filename);

        if (file.exists()) {
            return delete(file);
        }

        return true;
    }

    /**
     * Deletes depth-first, children before their directory, because File.delete removes only empty
     * directories. Any non-null name returns true, whatever the individual deletes report.
     */
    public boolean removeFiles(String filename) {
        File file;
        if (filename == null) {
            return false;
        }
        file = new File(filename);
        if (!file.exists()) {
            return true;
        }
        if (file.isDirectory()) {
            // The trailing slash lets child names be joined by plain concatenation, e.g. "a/b"
            // becomes "a/b/" and then "a/b/c".
            if (!filename.endsWith("/")) {
                filename = filename + "/";
            }
            String[] files = file.list();
            // File.list returns null when the directory cannot be read. In that case nothing is
            // deleted and true is returned.
            if (files == null)
                return true;
            for (int i = 0; i < files.length; i++) {
                removeFiles(filename + files[i]);
            }
            file.delete();
        } else {
            file.delete();
        }
        return true;
    }

    /**
     * Returns the external storage root when it is mounted, else an empty string. The state is
     * checked on every call, unlike the cached fileBasePath.
     */
    public String getSDcardPath() {
        String sdcard = "";
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            sdcard = Environment.getExternalStorageDirectory().getAbsolutePath();//获取跟目录
        }
        return sdcard;
    }
}
