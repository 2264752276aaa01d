package com.quatevex.ui.uibase.exception;

/**
 * Wraps a throwable caught in a BaseActivity/BaseFragment lifecycle method.
 */
public class SzyUiBaseCatchException extends RuntimeException {

    public SzyUiBaseCatchException(Throwable cause) {
        super(cause);
    }
}
