package com.mimetia.appme;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "jp.appme.venus";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "_135_venus";
  public static final int VERSION_CODE = 9;
  public static final String VERSION_NAME = "2.3.0";
}
