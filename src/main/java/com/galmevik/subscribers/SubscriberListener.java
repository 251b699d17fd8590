/*
 * Callbacks that ProgressSubscriberBase calls; onError receives ready-to-show text, not the
 * Throwable.
 */
package com.galmevik.subscribers;

/**
 * 请求成功和失败的回调，失败时给出服务器的提示
 */
public interface SubscriberListener<T> {
    void onNext(T t);

    void onError(String msg);
}
