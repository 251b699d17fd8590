/*
 * Stand-in for xUtils 2's RequestParams (the library is not served): the headers to send.
 */
package com.lidroid.xutils.http;

import java.util.ArrayList;
import java.util.List;

public class RequestParams {

    private final List<String[]> headers = new ArrayList<>();

    public void addHeader(String name, String value) {
        headers.add(new String[]{name, value});
    }

    /** 每项为 {名称, 值} */
    public List<String[]> getHeaders() {
        return headers;
    }
}
