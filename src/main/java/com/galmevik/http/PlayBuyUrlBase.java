/*
 * Fixed server address constants: an API base, two image host prefixes and a plain server root.
 * HttpMethods reads its base URL from preferences, not from these.
 */
package com.galmevik.http;

public class PlayBuyUrlBase {

  /**
   * Ends in '/', as Retrofit requires for a base URL.
   */
  public static final   String BASE_URL = "http://203.0.113.10:19090/ec-api/api/";


    public static final String IMG_URL ="https://www.shop.example" ;
    public static final String IMG_URL_ZAO ="http://203.0.113.10:19090/ec-api" ;
     public static final String URL ="http://203.0.113.10:19090" ;
     public static final String IMGURL = "https://www.shop.example";

}
