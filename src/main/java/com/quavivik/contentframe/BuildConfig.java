package com.quavivik.contentframe;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.hj.nsj_e";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "from360";
  public static final int VERSION_CODE = 61;
  public static final String VERSION_NAME = "3.4.0";
}
