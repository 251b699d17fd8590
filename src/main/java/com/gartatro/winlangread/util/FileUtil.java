/*
 * Builds paths to the app's record and download folders under the external storage root and offers
 * static file helpers: directory size in megabytes, recursive delete, rename, copy and move. Two
 * download overloads fetch a URL into a directory with the xUtils HttpUtils client. Both share the
 * static downloads list: a file name is added before its request starts and removed in the failure
 * and success callbacks, so a second request for the same name is dropped while the first runs.
 * The Handler overload also posts a result message, and without mounted storage both overloads
 * show an MToast message instead of downloading.
 */
package com.gartatro.winlangread.util;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;

/*******************************************
 * 类说明：文件操作类
 ********************************************/
public class FileUtil {

    /**
     * Name of the header that both download overloads attach to every request.
     */
    public static final String HEADER_REFERER = "Referer";
    /**
     * Relative paths under the external storage root, each ending in "/" so names can be appended
     * directly; e.g. READ_SLICE_RAW_RECORD_DIR is "gartatro/record/read/slice/raw/".
     */
    public static final String BASE_DIR = "gartatro/";
    public static final String RECORD_DIR = BASE_DIR + "record/";
    public static final String READ_RECORD_DIR = RECORD_DIR + "read/";
    public static final String READ_SLICE_RAW_RECORD_DIR = READ_RECORD_DIR + "slice/raw/";
    public static final String READ_SLICE_WAV_RECORD_DIR = READ_RECORD_DIR + "slice/wav/";
    public static final String RECITE_RECORD_DIR = RECORD_DIR + "recite/";
    public static final String RECITE_SLICE_RECORD_DIR = RECITE_RECORD_DIR + "slice/";
    public static final String FOLLOW_RECORD_DIR = RECORD_DIR + "follow/";
    public static final String FOLLOW_SLICE_RECORD_DIR = FOLLOW_RECORD_DIR + "slice/";

    public static final String DOWNLAOD_LRC_DIR = BASE_DIR + "lrc/";
    public static final String DOWNLOAD_IMAGE_DIR = BASE_DIR + "image/";
    public static final String DOWNLAOD_TXT_DIR = BASE_DIR + "txt/";
    public static final String DOWNLAOD_VOICE_DIR = BASE_DIR + "voice/";

    /**
     * Holds file names, not full paths, of downloads in progress. The download methods add entries
     * and the request callbacks remove them.
     */
    public static ArrayList<String> downloads = new ArrayList<String>();

    public static String getSDCardPath() {
        // Ends with File.separator so the relative directory constants can be appended directly.
        // For example, a root of /storage/emulated/0 gives
        // /storage/emulated/0/gartatro/record/follow/ from getFollowRecordDir.
        return Environment.getExternalStorageDirectory().toString() + File.separator;
    }

    public static String getAppDir() {
        return getSDCardPath() + BASE_DIR;
    }

    //获取跟读录音目录
    public static String getFollowRecordDir() {
        return getSDCardPath() + FOLLOW_RECORD_DIR;
    }

    //获取朗读录音目录
    public static String getReadRecordDir() {
        return getSDCardPath() + READ_RECORD_DIR;
    }

    //获取朗读分段原始音频目录
    public static String getReadSliceRawRecordDir() {
        return getSDCardPath() + READ_SLICE_RAW_RECORD_DIR;
    }

    //获取朗读分段录音目录
    public static String getReadSliceWavRecordDir() {
        return getSDCardPath() + READ_SLICE_WAV_RECORD_DIR;
    }

    //获取背诵录音目录
    public static String getReciteRecordDir() {
        return getSDCardPath() + RECITE_RECORD_DIR;
    }

    //获取背诵分段录音目录
    public static String getReciteSliceRecordDir() {
        return getSDCardPath() + RECITE_SLICE_RECORD_DIR;
    }

    //获取下载到本地的句子lrc对应目录
    public static String getDownlaodLrcDir() {
        return getSDCardPath() + DOWNLAOD_LRC_DIR;
    }


    /**
     * @param file 文件或者文件夹
     * @return
     * @Title: GetFileSize
     * @Description: 计算文件的大小的时候除以1024 得出来的是以K为单位的 ；除以1024再除以1024 得出来的是以M为单位的
     */
    public static double getDirSize(File file) {
        //判断文件是否存在
        if (file.exists()) {
            //如果是目录则递归计算其内容的总大小
            if (file.isDirectory()) {
                // Adds up sizes recursively in megabytes, converting each file on its own; two
                // files of 1,572,864 bytes each give 1.5 + 1.5 = 3.0. An empty directory adds 0.
                File[] children = file.listFiles();
                double size = 0;
                for (File f : children)
                    size += getDirSize(f);

                return size;
            } else {
                //如果是文件则直接返回其大小,以“兆”为单位
                double size = file.length();
                // Bytes divided by 1024 twice; for example 524,288 bytes gives 0.5.
                return size / 1024 / 1024;
            }
        } else {
            // A missing path prints a message and counts as 0.0, so a missing child inside a
            // directory adds nothing to the total.
            System.out.println("文件或者文件夹不存在，请检查路径是否正确！");
            return 0.0;
        }
    }


    public static boolean hasSDcard() {
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Picks the external root when it is mounted, else the files directory, else the cache
     * directory, else an empty string. Every non-empty result ends with a separator.
     */
    public static String getFilePath(Context context) {
        String filePath;
        if (hasSDcard()) {
            filePath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator;
        } else {
            File dir = context.getFilesDir();
            if (dir == null) {
                dir = context.getCacheDir();
                if (dir == null) {
                    filePath = "";
                } else {
                    filePath = dir.getAbsolutePath() + File.separator;
                }
            } else {
                filePath = dir.getAbsolutePath() + File.separator;
            }
        }
        return filePath;
    }

    /**
     * 按指定的路径删除指定的文件夹
     *
     * @param dir
     */
    public static boolean deleteDir(File dir) {
        // Deletes depth-first and stops at the first child that fails, returning false and leaving
        // the rest in place. A plain file skips the loop and is deleted directly.
        if (dir.isDirectory()) {
            String[] children = dir.list();
            for (String aChildren : children) {
                boolean success = deleteDir(new File(dir, aChildren));
                if (!success) {
                    return false;
                }
            }
        }
        return dir.delete();
    }

    /**
     * @param oldFile
     * @param newFile
     * @return
     * @Title: rename
     * @Description: 重新命名这文件的路径返回false或者true
     */
    public static boolean rename(String oldFile, String newFile) {
        File file = new File(oldFile);
        // Returns exactly what File.renameTo reports; no copy is attempted when the rename fails.
        if (file.renameTo(new File(newFile))) {
            return true;
        }
        return false;
    }


    /**
     * 开始下载
     *
     * @param context
     * @param url     远程文件地址
     * @param dirPath 本地保存目录
     */
    public static void download(final Context context, String url, String dirPath) {
        // Downloads only when external storage is mounted. The getFilePath result is only tested
        // here for being non-empty.
        if (hasSDcard() && !TextUtils.isEmpty(getFilePath(context))) {
            final File file = new File(dirPath);
            if (!file.exists()) {
                file.mkdirs();
            }

            // The query is cut off, then the name is taken after the last slash of what is left.
            // For a URL ending in "/a/b.mp3?t=1" the name is "b.mp3" and the file is saved as
            // dirPath + "b.mp3", so dirPath must end with a separator.
            String path = url.split("\\?")[0];
            String fileName = path.substring(path.lastIndexOf("/") + 1);
            MyLog.i("zhl", "远程文件地址 ：" + url);
            MyLog.i("zhl", "本地文件地址 ：" + dirPath + fileName);
            boolean isDownloading = false;

            // If the target file already exists, nothing is downloaded and no callback runs.
            File currentFile = new File(dirPath + fileName);
            if (!currentFile.exists()) {
                // isDownloading is true when a download with the same file name is already
                // running. Only names are compared, so equal names in different directories also
                // block each other.
                for (String item : downloads) {
                    if (TextUtils.equals(item, fileName)) {
                        isDownloading = true;
                    }
                }

                if (isDownloading) {
                    MyLog.i("zhl", "当前文件的下载流程已存在");
                    return;
                }
                // The name is registered before the request starts and removed in both onFailure
                // and onSuccess, so a failed download does not block later attempts.
                downloads.add(fileName);
                HttpUtils httpUtils = new HttpUtils();
                RequestParams params = new RequestParams();
                params.addHeader(HEADER_REFERER, "http://static.example");
                // HttpUtils writes the response straight to dirPath + fileName, the same path
                // checked for existence above.
                httpUtils.download(url, dirPath + fileName, params, new RequestCallBack<File>() {

                    @Override
                    public void onStart() {
                        MyLog.i("zhl", "开始自动存储文件");
                    }

                    @Override
                    public void onLoading(long total, long current, boolean isUploading) {
                        MyLog.i("zhl", "当前文件下载进度 ： " + current + "， 文件总大小：" + total);
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        MyLog.i("zhl", "文件自动存储失败");
                        downloads.remove(fileName);
                    }

                    @Override
                    public void onSuccess(ResponseInfo<File> responseInfo) {
                        MyLog.i("zhl", "文件已经自动存储");
                        downloads.remove(fileName);
                    }
                });
            }
        } else {
            MToast.toast(context, "无法检测到SD卡");
        }
    }

    /**
     * 开始下载，结果通过Handler通知（成功 what=2，失败 what=3）
     *
     * @param context
     * @param url           远程文件地址
     * @param dirPath       本地保存目录
     * @param mHandlerOther 接收下载结果的Handler
     */
    public static void download(final Context context, String url, String dirPath, final Handler mHandlerOther) {
        // Same flow as the three-argument download; the extra Handler is used only inside the
        // callbacks.
        if (hasSDcard() && !TextUtils.isEmpty(getFilePath(context))) {
            final File file = new File(dirPath);
            if (!file.exists()) {
                file.mkdirs();
            }

            String path = url.split("\\?")[0];
            String fileName = path.substring(path.lastIndexOf("/") + 1);
            MyLog.i("zhl", "远程文件地址 ：" + url);
            MyLog.i("zhl", "本地文件地址 ：" + dirPath + fileName);
            boolean isDownloading = false;

            File currentFile = new File(dirPath + fileName);
            // When the file already exists, or the same name is already downloading, the method
            // returns without sending any message. A caller waiting for a result gets nothing in
            // those cases.
            if (!currentFile.exists()) {
                for (String item : downloads) {
                    if (TextUtils.equals(item, fileName)) {
                        isDownloading = true;
                    }
                }

                if (isDownloading) {
                    MyLog.i("zhl", "当前文件的下载流程已存在");
                    return;
                }
                downloads.add(fileName);
                HttpUtils httpUtils = new HttpUtils();
                RequestParams params = new RequestParams();
                params.addHeader(HEADER_REFERER, "http://static.example");
                httpUtils.download(url, dirPath + fileName, params, new RequestCallBack<File>() {

                    @Override
                    public void onStart() {
                        MyLog.i("zhl", "开始自动存储文件");
                    }

                    @Override
                    public void onLoading(long total, long current, boolean isUploading) {
                        MyLog.i("zhl", "当前文件下载进度 ： " + current + "， 文件总大小：" + total);
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        MyLog.i("zhl", "文件自动存储失败");
                        // On failure the message is sent while the name is still listed. A
                        // download of the same name started from that message is therefore dropped
                        // as already running.
                        Message message = new Message();
                        message.what = 3;
                        mHandlerOther.sendMessage(message);
                        downloads.remove(fileName);
                    }

                    @Override
                    public void onSuccess(ResponseInfo<File> responseInfo) {
                        MyLog.i("zhl", "文件已经自动存储");
                        // On success the name is removed before the message is sent, so a handler
                        // that starts another download of the same name is not blocked.
                        downloads.remove(fileName);
                        Message message = new Message();
                        message.what = 2;
                        mHandlerOther.sendMessage(message);
                    }
                });
            }
        } else {
            MToast.toast(context, "无法检测到SD卡");
        }
    }

    /**
     * Returns where the last ".mp3" starts, else the last ".lrc", else the full length; ".mp3"
     * wins when both occur. For example, "x/a.mp3" gives 3, so url.substring(0, 3) is "x/a".
     */
    public static int getUrlSpitEnd(String url) {
        if (url.contains(".mp3")) {
            return url.lastIndexOf(".mp3");
        } else if (url.contains(".lrc")) {
            return url.lastIndexOf(".lrc");
        } else {
            return url.length();
        }
    }

    // 复制单个文件
    public static void copyFile(String oldPath, String newPath) {
        // Copies in 1444-byte chunks, creating or truncating newPath, and try-with-resources
        // closes both streams. A missing source does nothing, and errors are only logged, so the
        // caller cannot tell failure from success.
        try {
            int bytesum = 0;
            int byteread = 0;
            File oldfile = new File(oldPath);
            if (oldfile.exists()) { // 文件存在时
                try (InputStream
                        inStream = new FileInputStream(oldPath); // 读入原文件
                     FileOutputStream fs = new FileOutputStream(newPath)) {
                    byte[] buffer = new byte[1444];
                    while ((byteread = inStream.read(buffer)) != -1) {
                        bytesum += byteread; // 字节数 文件大小
                        System.out.println(bytesum);
                        fs.write(buffer, 0, byteread);
                    }
                }
            }
        } catch (Exception e) {
            Log.e("xx", "复制单个文件操作出错");
            e.printStackTrace();
        }
    }

    // 移动单个文件
    public static void moveFile(String oldPath, String newPath) {
        try {
            File oldfile = new File(oldPath);
            File newFile = new File(newPath);
            // Only registers newPath for deletion when the virtual machine shuts down normally.
            // Nothing is deleted at this point, and the FileOutputStream below truncates any
            // existing file.
            newFile.deleteOnExit();
            if (oldfile.exists()) { // 文件存在时
                try (InputStream
                        inStream = new FileInputStream(oldPath); // 读入原文件
                     FileOutputStream fs = new FileOutputStream(newPath)) {
                    byte[] buffer = new byte[1444];
                    int length;
                    int bytesum = 0;
                    while ((length = inStream.read(buffer)) != -1) {
                        bytesum += length; // 字节数 文件大小
                        System.out.println(bytesum);
                        fs.write(buffer, 0, length);
                    }
                }
                // The source is deleted only after the whole copy finished without an exception.
                // The delete result is ignored, so if it fails both files remain.
                oldfile.delete();
            }
        } catch (Exception e) {
            Log.e("xx", "复制单个文件操作出错");
            e.printStackTrace();
        }
    }
}
