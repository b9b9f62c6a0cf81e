package com.qualenix.app;

public final class Manifest {

  /**
   * Names are built from APPLICATION_ID, e.g. JPUSH_MESSAGE becomes
   * "com.renrotia.shop.permission.JPUSH_MESSAGE", not the Java package name.
   */
  public static final class permission {
    public static final String C2D_MESSAGE = "com.renrotia.shop.permission.C2D_MESSAGE";

    public static final String PROCESS_PUSH_MSG = "com.renrotia.shop.permission.PROCESS_PUSH_MSG";

    public static final String PUSH_PROVIDER = "com.renrotia.shop.permission.PUSH_PROVIDER";

    public static final String PUSH_WRITE_PROVIDER = "com.renrotia.shop.permission.PUSH_WRITE_PROVIDER";

    public static final String MIPUSH_RECEIVE = "com.renrotia.shop.permission.MIPUSH_RECEIVE";

    public static final String JPUSH_MESSAGE = BuildConfig.APPLICATION_ID + ".permission.JPUSH_MESSAGE";

    /**
     * Here the application id is a suffix: "getui.permission.GetuiService.com.renrotia.shop".
     */
    public static final String shop = "getui.permission.GetuiService." + BuildConfig.APPLICATION_ID;
  }
}
