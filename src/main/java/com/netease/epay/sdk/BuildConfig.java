package com.netease.epay.sdk;

public final class BuildConfig {
  public final static boolean DEBUG = false;
  public final static boolean MOCK_DEBUG = false;
  public final static boolean LOG_DEBUG = false;
  public final static String APPLICATION_ID = "com.netease.epay.sdk";
  public final static String BUILD_TYPE = "release";
  public final static String FLAVOR = "";
  public final static int VERSION_CODE = 18;
  public final static String VERSION_NAME = "android2.8.1";

    public final static String urlPrefix = "https://epay.example/sdk_api/v1/";

}
