package com.quatevex.ui.uibase.inter;

/**
 * Told when the application goes to the foreground or the background.
 */
public interface AppLifecycleObserver {

    void notifyAppStateChanged(boolean foreground);
}
