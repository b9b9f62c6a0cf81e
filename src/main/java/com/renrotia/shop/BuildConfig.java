package com.renrotia.shop;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.renrotia.shop";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "meizu";
  public static final int VERSION_CODE = 100100100;
  public static final String VERSION_NAME = "1.1.1";
}
