package com.garnetec.app;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final boolean WEB_DEBUG = false;
  public static final String APPLICATION_ID = "com.garnetec.teamsi";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 23;
  public static final String VERSION_NAME = "2.6";
}
