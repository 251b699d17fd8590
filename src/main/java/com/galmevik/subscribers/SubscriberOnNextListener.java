/*
 * Success-only callback; when this is used, ProgressSubscriberBase shows failures as a Toast.
 */
package com.galmevik.subscribers;

/**
 * 请求成功的回调
 */
public interface SubscriberOnNextListener<T> {
    void onNext(T t);
}
