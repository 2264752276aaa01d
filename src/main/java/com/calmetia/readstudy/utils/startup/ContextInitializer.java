package com.calmetia.readstudy.utils.startup;

/**
 * Start-up step run from SBApplication.attachBaseContext, right after the base context is attached.
 * Core.attachBaseContext has already stored the application there, so nothing further is needed yet.
 */
public class ContextInitializer {

    public static void init() {
    }
}
