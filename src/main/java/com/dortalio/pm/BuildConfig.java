package com.dortalio.pm;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean(null);
  public static final String APPLICATION_ID = "com.dortalio.pm";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "padxan";
  public static final int VERSION_CODE = 187;
  public static final String VERSION_NAME = "1.8.7";
}
