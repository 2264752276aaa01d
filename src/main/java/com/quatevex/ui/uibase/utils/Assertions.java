package com.quatevex.ui.uibase.utils;

/**
 * Runtime assertions of the UI library.
 */
public class Assertions {

    /**
     * @throws IllegalStateException when condition is true
     */
    public static void assertFalse(boolean condition, String message) {
        if (condition) {
            throw new IllegalStateException(message);
        }
    }
}
