/*
 * Adapts an RxJava Subscriber to the page callbacks: onNext passes the value on, and onError turns
 * the error into text. An ApiException keeps its server message, while any other error becomes a
 * fixed network-failure text. A SubscriberListener receives both outcomes; with only a
 * SubscriberOnNextListener, the error is shown as a short Toast through the given context.
 */
package com.galmevik.subscribers;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.galmevik.http.ApiException;

import rx.Subscriber;

/**
 * 把请求结果交给页面的回调；只有 onNext 的回调在失败时弹出提示
 */
public class ProgressSubscriberBase<T> extends Subscriber<T> {

    private SubscriberOnNextListener<T> mOnNextListener;
    private SubscriberListener<T> mListener;
    private Context context;

    public ProgressSubscriberBase(SubscriberOnNextListener<T> mOnNextListener, Context context) {
        this.mOnNextListener = mOnNextListener;
        this.context = context;
    }

    public ProgressSubscriberBase(SubscriberListener<T> mListener, Context context) {
        this.mListener = mListener;
        this.context = context;
    }

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
        Log.e("http", "onError: " + e);
        String msg = e instanceof ApiException ? e.getMessage() : "网络连接失败，请稍后重试";
        if (mListener != null) {
            mListener.onError(msg);
        } else if (context != null) {
            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onNext(T t) {
        if (mListener != null) {
            mListener.onNext(t);
        } else if (mOnNextListener != null) {
            mOnNextListener.onNext(t);
        }
    }
}
