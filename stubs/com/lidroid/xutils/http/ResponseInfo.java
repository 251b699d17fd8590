/*
 * Stand-in for xUtils 2's ResponseInfo (the library is not served): what a finished request gives.
 */
package com.lidroid.xutils.http;

public class ResponseInfo<T> {

    /** 下载时为写好的文件 */
    public final T result;

    public ResponseInfo(T result) {
        this.result = result;
    }
}
