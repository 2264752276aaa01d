package com.quatevex.ui.uibase.constant;

/**
 * Debug switch of the UI library, set by UIBaseUtils.init / setDebugMode.
 */
public class DebugConfig {
    /**
     * true: caught UI exceptions are rethrown, debug toasts and logs are shown.
     */
    public static boolean debug = false;
}
