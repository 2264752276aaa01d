package com.quatevex.ui.uibase.model;

/**
 * Model of the MVP layer.
 */
public interface IBaseModel {

    /**
     * Marks the model destroyed (or alive again).
     */
    void notifyDestroy(boolean isDestroy);

    void runThread(Runnable action);
}
