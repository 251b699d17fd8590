/*
 * Wraps each server reply as a status code, a message and a typed payload; only code 200 counts as
 * success, and any other code counts as failure.
 */
package com.galmevik.entity;

/**
 * 服务器返回的统一格式：code 为 200 时成功，data 为数据，msg 为提示
 */
public class HttpResult<T> {

    private int code;
    private String msg;
    private T data;

    public boolean isSuccess() {
        return code == 200;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }

    @Override
    public String toString() {
        return "HttpResult{code=" + code + ", msg=" + msg + ", data=" + data + "}";
    }
}
