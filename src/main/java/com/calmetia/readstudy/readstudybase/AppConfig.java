/*
 * Holds compile-time build settings: a release build with debug and logging switched off, and
 * version code 2.
 */
package com.calmetia.readstudy.readstudybase;

/**
 * 程序基本配置类，区分环境使用
 *
 */

public final class AppConfig {
	public static final String BUILD_TYPE = "release";
    public static final boolean DEBUG = false;
    public static final int VERSION_CODE = 2;
    public static final boolean LOG_ENABLED = false;
    public static final String LIBRARY_PACKAGE = "com.calmetia.readstudy.readstudybase";
}
