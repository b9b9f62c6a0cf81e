package com.qualenix.app;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.renrotia.shop";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "SCKS";
  public static final int VERSION_CODE = 200500400;
  public static final String VERSION_NAME = "2.5.4";
}
