package com.xs.utils;

/**
 * Stand-in for the speech scoring SDK's LocalLog (com.xs.utils), which no registry serves: the
 * SDK's log switches. The stand-in SDK writes no log, so there is nothing to switch.
 */
public class LocalLog {

    public static void switchLog(boolean console, boolean file) {
    }
}
