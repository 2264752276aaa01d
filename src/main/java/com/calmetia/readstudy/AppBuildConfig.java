/*
 * Holds fixed build metadata as static final constants. Because these are compile-time constants,
 * Java inlines their values into the code that reads them, so changing one needs that code to be
 * recompiled.
 */
package com.calmetia.readstudy;

/**************************************************
 * description: APPBuild
 **************************************************/
public final class AppBuildConfig {

    public static final String APPLICATION_ID = "com.calmetia.readstudy";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "guanwang";
    public static final int VERSION_CODE = 84;
    public static final String VERSION_NAME = "1.12.5";
    public static final boolean IS_TEST_ENV = false;
    public static final int MIN_SUPPORTED_VERSION = 2;

    public static final boolean DEBUG = false;
}
