/*
 * Builds BASE_URL and IMG_URL from one host; only IMG_URL adds the trailing slash.
 */
package com.galmevik.http;

public class UrlBase {

    public static final String URL = "http://api.example";

    public static final String BASE_URL = URL;
    public static final String IMG_URL = URL + "/";
}
