package com.quatevex.netrequest;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  private BuildConfig() {}
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.quatevex.netrequest";
  public static final String BUILD_TYPE = "release";
}
