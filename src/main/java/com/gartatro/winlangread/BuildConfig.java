package com.gartatro.winlangread;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("true");
  public static final String APPLICATION_ID = "com.gartatro.winlangread";
  public static final String BUILD_TYPE = "debug";
  public static final String FLAVOR = "ceshi";
  public static final int VERSION_CODE = 33;
  public static final String VERSION_NAME = "0.7.7";
}
