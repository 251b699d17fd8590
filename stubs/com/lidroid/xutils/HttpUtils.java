/*
 * Stand-in for xUtils 2's HttpUtils (the library is not served): file downloads, handed on to OkHttp.
 * The transfer runs on OkHttp's threads; every callback comes on the main thread.
 */
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class HttpUtils {

    private static final Pattern FILE_NAME = Pattern.compile("filename\\s*=\\s*\"?([^\";]+)\"?", Pattern.CASE_INSENSITIVE);
    /** 进度回调的最小间隔（毫秒） */
    private static final long LOADING_INTERVAL = 300;
    private static OkHttpClient client;

    private static synchronized OkHttpClient client() {
        if (client == null) {
            client = new OkHttpClient();
        }
        return client;
    }

    /**
     * The download overloads return nothing, so a download started here cannot be cancelled;
     * xUtils returns an HttpHandler, whose cancel stops the transfer.
     */
    public void download(String url, String target, RequestParams params, RequestCallBack<File> callBack) {
        download(url, target, params, false, false, callBack);
    }

    public void download(String url, String target, boolean autoResume, boolean autoRename, RequestCallBack<File> callBack) {
        download(url, target, null, autoResume, autoRename, callBack);
    }

    /**
     * autoResume：目标文件已有部分内容时用 Range 续传，服务器不支持则重新下载；
     * autoRename：服务器在 Content-Disposition 中给出文件名时改用该名字
     */
    private void download(String url, String target, RequestParams params, final boolean autoResume,
                          final boolean autoRename, final RequestCallBack<File> callBack) {
        final Handler main = new Handler(Looper.getMainLooper());
        final File file = new File(target);
        main.post(new Runnable() {
            @Override
            public void run() {
                callBack.onStart();
            }
        });
        Request.Builder builder = new Request.Builder();
        try {
            builder.url(url);
        } catch (IllegalArgumentException e) {
            fail(main, callBack, new HttpException(e));
            return;
        }
        // Only the headers of params are sent, because this stub's RequestParams holds nothing
        // else; in xUtils, RequestParams also carries query and body parameters.
        if (params != null) {
            for (String[] header : params.getHeaders()) {
                builder.addHeader(header[0], header[1]);
            }
        }
        final long existing = autoResume && file.isFile() ? file.length() : 0;
        if (existing > 0) {
            builder.header("Range", "bytes=" + existing + "-");
        }
        client().newCall(builder.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                fail(main, callBack, new HttpException(e));
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    if (response.code() == 416 && existing > 0) {
                        // 已下载完整
                        succeed(main, callBack, file);
                    } else if (!response.isSuccessful()) {
                        fail(main, callBack, new HttpException(response.code() + " " + response.message()));
                    } else {
                        save(main, callBack, response, file, existing > 0 && response.code() == 206, autoResume);
                        File result = file;
                        String name = autoRename ? fileName(response.header("Content-Disposition")) : null;
                        if (name != null) {
                            File renamed = new File(file.getParentFile(), name);
                            if (renamed.equals(file) || ((!renamed.exists() || renamed.delete()) && file.renameTo(renamed))) {
                                result = renamed;
                            }
                        }
                        succeed(main, callBack, result);
                    }
                } catch (IOException e) {
                    fail(main, callBack, new HttpException(e));
                } finally {
                    response.close();
                }
            }
        });
    }

    /** 不续传时，写了一半的文件没有用处，出错即删掉 */
    private static void save(Handler main, final RequestCallBack<File> callBack, Response response, File file,
                             boolean append, boolean keepPartial) throws IOException {
        long current = append ? file.length() : 0;
        long length = response.body().contentLength();
        final long total = length < 0 ? -1 : current + length;
        File dir = file.getParentFile();
        if (dir != null && !dir.exists()) {
            dir.mkdirs();
        }
        long last = 0;
        byte[] buffer = new byte[8192];
        InputStream in = response.body().byteStream();
        OutputStream out = new FileOutputStream(file, append);
        boolean done = false;
        try {
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
                current += n;
                long now = System.currentTimeMillis();
                if (now - last >= LOADING_INTERVAL) {
                    last = now;
                    postLoading(main, callBack, total, current);
                }
            }
            done = true;
        } finally {
            out.close();
            if (!done && !keepPartial) {
                file.delete();
            }
        }
        postLoading(main, callBack, total, current);
    }

    private static void postLoading(Handler main, final RequestCallBack<File> callBack, final long total, final long current) {
        main.post(new Runnable() {
            @Override
            public void run() {
                callBack.onLoading(total, current, false);
            }
        });
    }

    private static String fileName(String disposition) {
        if (disposition == null) {
            return null;
        }
        Matcher m = FILE_NAME.matcher(disposition);
        return m.find() ? new File(m.group(1).trim()).getName() : null;
    }

    private static void succeed(Handler main, final RequestCallBack<File> callBack, final File file) {
        main.post(new Runnable() {
            @Override
            public void run() {
                callBack.onSuccess(new ResponseInfo<>(file));
            }
        });
    }

    private static void fail(Handler main, final RequestCallBack<File> callBack, final HttpException error) {
        main.post(new Runnable() {
            @Override
            public void run() {
                callBack.onFailure(error, error.getMessage());
            }
        });
    }
}
