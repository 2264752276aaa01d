/*
 * Compile-time constants for the package name, a disabled debug flag and the release build type.
 */
package com.quatevex.common;

/**
 * 应用信息
 */
@SuppressWarnings("unused")
public final class AppConfig {

    public static final String PACKAGE_NAME = "com.quatevex.common";
    public static final boolean DEBUG = false;
    public static final String BUILD_TYPE = "release";
}
