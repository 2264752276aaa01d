package com.quatevex.ui.uibase.inter;

/**
 * Receives the throwables the UI library catches in release mode.
 */
public interface IUIBaseThrowableListener {

    void catchThrowable(Throwable throwable);
}
