/*
 * Unchecked exception that ProgressSubscriberBase recognises; it shows this exception's message
 * instead of the generic network-failure text.
 */
package com.galmevik.http;

/**
 * 服务器返回失败时抛出，message 为服务器的 msg
 */
public class ApiException extends RuntimeException {

    public ApiException(String message) {
        super(message);
    }
}
